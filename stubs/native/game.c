/*
 * Stand-in for the game's native library (libgame.so), which the engine's activity loads. It implements
 * GleeCore.getOnlineLoopTime from the system property glee.onlineLoopTime (0 when unset).
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jfloat JNICALL Java_com_dravitia_core_GleeCore_getOnlineLoopTime(JNIEnv *env, jclass cls) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "glee.onlineLoopTime"));
    if (value == NULL) {
        return 0;
    }
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    float loopTime = strtof(chars, NULL);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return loopTime;
}
