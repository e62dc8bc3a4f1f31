// Stand-in for QuickReturn (lawloretienne, not served): the kind of quick-return view. The app uses
// only HEADER.
package com.etiennelawlor.quickreturn.library.enums;

public enum QuickReturnViewType {
    HEADER
}
