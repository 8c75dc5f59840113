// Stand-in for the ebanx swipe-button library, which no package registry serves; called once
// each time a SwipeButton is swiped across.
package com.ebanx.swipebtn;

public interface OnActiveListener {
    void onActive();
}
