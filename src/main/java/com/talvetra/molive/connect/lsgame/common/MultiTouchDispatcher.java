/*
 * Turns an Android MotionEvent into parallel int arrays of x, y and pointer ids, plus the index of
 * the pointer the action concerns, and forwards them to a TouchEventListener. Down and up send a
 * single point. Pointer down, pointer up, move and cancel send every active pointer. Coordinates
 * are truncated to int. Masked actions not handled by the switch send nothing.
 */
package com.talvetra.molive.connect.lsgame.common;

import android.util.Log;
import android.view.MotionEvent;

import com.talvetra.molive.media.ext.input.TouchEventListener;

import java.util.Arrays;

/**
 * 多点触控的分发
 */
public class MultiTouchDispatcher {




    /**
     * The last touch point is recorded on down and on pointer down.
     */
    private int lastTouchX;
    private int lastTouchY;

    /**
     * 多点触控 触摸通知时候，需要把所有的点信息组装发送
     */
    private void notifyTouch(TouchEventListener d, final int action, final int[] touchesX, final int[] touchesY,
                                   final int actionTouchIndex, int[] pointersId) {
        // With no listener the event is dropped silently.
        if (d == null) {
            return;
        }

        d.onTouchEvent(action, touchesX, touchesY, actionTouchIndex, pointersId);
    }

    public void onTouchEvent(final MotionEvent e, TouchEventListener d) {
        final int pointerCount = e.getPointerCount();
        final int actionMasked = e.getActionMasked();

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {
                int[] touchesX = new int[1];
                int[] touchesY = new int[1];
                touchesX[0] = (int) e.getX(0);
                touchesY[0] = (int) e.getY(0);
                int pointerId = e.getPointerId(0);
                int[] pointersId = new int[] { pointerId };
                lastTouchX = touchesX[0];
                lastTouchY = touchesY[0];
                Log.e("ZJ==", "action down === touchesX : " + Arrays.toString(touchesX) + " touchY : " + Arrays
                        .toString(touchesY));
                notifyTouch(d, actionMasked, touchesX, touchesY, 0, pointersId);
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int action = e.getAction();
                int[] touchesX = new int[pointerCount];
                int[] touchesY = new int[pointerCount];
                int[] pointersId = new int[pointerCount];
                // The index of the pointer that went down sits in the high action bits; for
                // example, action 0x0105 is pointer down with (0x0105 & 0xff00) >> 8 = 1, so the
                // second pointer is the new one.
                int actionTouchIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                for (int i = 0; i < pointerCount; i++) {

                    touchesX[i] = (int) e.getX(i);
                    touchesY[i] = (int) e.getY(i);
                    int pointerId = e.getPointerId(i);
                    pointersId[i] = pointerId;
                }

                lastTouchX = touchesX[actionTouchIndex];
                lastTouchY = touchesY[actionTouchIndex];
                notifyTouch(d, actionMasked, touchesX, touchesY, actionTouchIndex, pointersId);
                break;
            }
            // Cancel is sent like a move with every pointer, and the action index is 0 because no
            // single pointer changed.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_MOVE: {
                final int action = e.getAction();
                int[] touchesX = new int[pointerCount];
                int[] touchesY = new int[pointerCount];
                int[] pointersId = new int[pointerCount];
                for (int i = 0; i < pointerCount; i++) {

                    touchesX[i] = (int) e.getX(i);
                    touchesY[i] = (int) e.getY(i);
                    int pointerId = e.getPointerId(i);
                    pointersId[i] = pointerId;
                }

                notifyTouch(d, actionMasked, touchesX, touchesY, 0, pointersId);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                final int action = e.getAction();
                int[] touchesX = new int[pointerCount];
                int[] touchesY = new int[pointerCount];
                int[] pointersId = new int[pointerCount];
                for (int i = 0; i < pointerCount; i++) {

                    touchesX[i] = (int) e.getX(i);
                    touchesY[i] = (int) e.getY(i);
                    int pointerId = e.getPointerId(i);
                    pointersId[i] = pointerId;
                }
                // The pointer that lifted, packed into the action bits as on ACTION_POINTER_DOWN.
                int actionTouchIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                notifyTouch(d, actionMasked, touchesX, touchesY, actionTouchIndex, pointersId);
                break;
            }
            case MotionEvent.ACTION_UP: {
                int[] touchesX = new int[1];
                int[] touchesY = new int[1];
                // Only the first id is filled and the other entries stay 0; a plain ACTION_UP
                // carries index 0 in its action bits, so the coordinates come from pointer 0.
                int[] pointersId = new int[pointerCount];
                final int action = e.getAction();
                int actionTouchIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                touchesX[0] = (int) e.getX(actionTouchIndex);
                touchesY[0] = (int) e.getY(actionTouchIndex);
                int pointerId = e.getPointerId(0);
                pointersId[0] = pointerId;
                Log.e("ZJ==", "action up === touchesX : " + Arrays.toString(touchesX) + " touchY : " + Arrays
                        .toString(touchesY));
                notifyTouch(d, actionMasked, touchesX, touchesY, 0, pointersId);
                break;
            }
        }

    }

}
