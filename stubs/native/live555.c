/* Stand-in for the camera's streaming library: GL2JNILib loads it, nothing calls into it. */
