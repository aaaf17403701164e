/*
 * Gives access to the IControl and ISetup service interfaces.
 */
package com.elvora.quickset;

import com.elvora.control.IControl;
import com.elvora.control.ISetup;

public interface IQuickSetCompat {
    IControl getControl();
    ISetup getSetup();
}
