/* Stand-in for the native library "game" (the native game and the Cocos2d-x engine): it holds
   the two natives that testAnd calls, each logging its name and arguments with android.util.Log
   under the tag "game". */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *name, jstring str, jint code)
{
	const char *chars = (*env)->GetStringUTFChars(env, str, NULL);
	char message[256];
	snprintf(message, sizeof message, "%s(\"%s\", %d)", name, chars, code);
	(*env)->ReleaseStringUTFChars(env, str, chars);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, message));
}

JNIEXPORT void JNICALL Java_org_cyvilio_artbook_testAnd_finishVideo(JNIEnv *env, jclass cls, jstring str, jint d)
{
	report(env, "finishVideo", str, d);
}

JNIEXPORT void JNICALL Java_org_cyvilio_artbook_testAnd_finishPlaySound(JNIEnv *env, jclass cls, jstring str, jint i)
{
	report(env, "finishPlaySound", str, i);
}
