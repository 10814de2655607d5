// Stand-in for the Mapbox Maps SDK v9 MapGestureDetector (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.mapbox.android.gestures.AndroidGesturesManager;
import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.android.gestures.StandardGestureDetector;

/**
 * Turns the gesture library's taps into map clicks and its drags into camera moves. Scale,
 * rotate and shove gestures are not handled.
 */
final class MapGestureDetector {
    private final MapboxMap map;

    MapGestureDetector(MapboxMap map) {
        this.map = map;
    }

    void attach(AndroidGesturesManager manager) {
        manager.setStandardGestureListener(new StandardGestureDetector.SimpleStandardOnGestureListener() {
            /**
             * Claims the touch, so the view goes on receiving the rest of the gesture.
             */
            @Override
            public boolean onDown(MotionEvent event) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                map.dispatchClick(new PointF(event.getX(), event.getY()));
                return true;
            }
        });
        manager.setMoveGestureListener(new MoveGestureDetector.SimpleOnMoveGestureListener() {
            @Override
            public boolean onMove(MoveGestureDetector detector, float distanceX, float distanceY) {
                map.scroll(-distanceX, -distanceY, MapboxMap.OnCameraMoveStartedListener.REASON_API_GESTURE);
                return true;
            }

            @Override
            public void onMoveEnd(MoveGestureDetector detector, float velocityX, float velocityY) {
                map.endMove();
            }
        });
    }
}
