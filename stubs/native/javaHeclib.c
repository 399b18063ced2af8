/*
 * Stand-in for the native library javaHeclib (the original library cannot be had). The Java code
 * here only loads it (hec/model/AbstractTSRecord.java) and declares no native method of it: the
 * data-file layer is Java. So the library holds nothing but its load hook. Built by the Maven build
 * with gcc against the JDK's jni.h into target/native/libjavaHeclib.so.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	return JNI_VERSION_1_6;
}
