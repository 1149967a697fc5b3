package android.view; parcelable MotionEvent;
