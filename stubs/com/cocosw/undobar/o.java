// Stand-in for the undo bar library's UndoListener (named com.cocosw.undobar.o here), which is not served:
// b(token) is onUndo.
package com.cocosw.undobar;

import android.os.Parcelable;

public interface o {
    void b(Parcelable token);
}
