/*
 * Stand-in for the native game (libgame, on the XQGE engine), which is not part of this project.
 * Each GameActivity native prints its name and arguments on stderr.
 */
#include <jni.h>
#include <stdio.h>

#define GAME_JNI(name) JNIEXPORT void JNICALL Java_com_dallerel_mahjong_GameActivity_##name

static void print_string(JNIEnv *env, const char *name, jstring value) {
    const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
    fprintf(stderr, "%s(%s)", name, chars ? chars : "null");
    if (chars) {
        (*env)->ReleaseStringUTFChars(env, value, chars);
    }
}

GAME_JNI(APIBuyJNI)(JNIEnv *env, jobject self, jstring productId, jstring payToken) {
    print_string(env, "APIBuyJNI", productId);
    print_string(env, " payToken", payToken);
    fprintf(stderr, "\n");
}

GAME_JNI(APIBuyFailJNI)(JNIEnv *env, jobject self) { fprintf(stderr, "APIBuyFailJNI()\n"); }

GAME_JNI(APIStartPlayVideoJNI)(JNIEnv *env, jobject self) { fprintf(stderr, "APIStartPlayVideoJNI()\n"); }

GAME_JNI(APIPlayVideoOkJNI)(JNIEnv *env, jobject self) { fprintf(stderr, "APIPlayVideoOkJNI()\n"); }

GAME_JNI(APIPraiseRewardOkJNI)(JNIEnv *env, jobject self) { fprintf(stderr, "APIPraiseRewardOkJNI()\n"); }

GAME_JNI(APIFacebookUserNameJNI)(JNIEnv *env, jobject self, jstring name) {
    print_string(env, "APIFacebookUserNameJNI", name);
    fprintf(stderr, "\n");
}

GAME_JNI(APIFacebookUserHeadUrlJNI)(JNIEnv *env, jobject self, jstring url) {
    print_string(env, "APIFacebookUserHeadUrlJNI", url);
    fprintf(stderr, "\n");
}

GAME_JNI(APIFacebookUserIdJNI)(JNIEnv *env, jobject self, jstring userId) {
    print_string(env, "APIFacebookUserIdJNI", userId);
    fprintf(stderr, "\n");
}

GAME_JNI(APIFacebookLogoutJNI)(JNIEnv *env, jobject self) { fprintf(stderr, "APIFacebookLogoutJNI()\n"); }

GAME_JNI(APISetNotchWidthJNI)(JNIEnv *env, jobject self, jint width) {
    fprintf(stderr, "APISetNotchWidthJNI(%d)\n", (int) width);
}

GAME_JNI(APICashOutRecordJNI)(JNIEnv *env, jobject self, jint cash, jstring id, jstring time) {
    fprintf(stderr, "APICashOutRecordJNI(%d", (int) cash);
    print_string(env, ", id", id);
    print_string(env, ", time", time);
    fprintf(stderr, ")\n");
}

GAME_JNI(APICashOutOkJNI)(JNIEnv *env, jobject self, jint ret, jint cash) {
    fprintf(stderr, "APICashOutOkJNI(%d, %d)\n", (int) ret, (int) cash);
}
