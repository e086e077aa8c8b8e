// Stand-in for the undo bar library's UndoListener (obfuscated com.cocosw.undobar.o), which is not served:
// b(token) is onUndo.
package com.cocosw.undobar;

import android.os.Parcelable;

public interface o {
    void b(Parcelable token);
}
