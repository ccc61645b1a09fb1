/*
 * Stand-in for the Cocos2d-x game's native side (the game is not rebuilt here): answers each
 * native method of the SSP Cocos2d-x bridges and reports the call with its values to the Java
 * class cocos2dx.game.NativeSide, which keeps them.
 */
#include <jni.h>
#include <stdio.h>

#define BRIDGE(cls, name) Java_com_igaworks_ssp_plugin_cocos2dx_IgawSSPCocos2dx##cls##_##name

static void report(JNIEnv *env, const char *call)
{
    jclass side = (*env)->FindClass(env, "cocos2dx/game/NativeSide");
    if (side == NULL) return;
    jmethodID receive = (*env)->GetStaticMethodID(env, side, "receive", "(Ljava/lang/String;)V");
    if (receive == NULL) return;
    (*env)->CallStaticVoidMethod(env, side, receive, (*env)->NewStringUTF(env, call));
}

static void report_code(JNIEnv *env, const char *name, jint code, jstring message)
{
    char call[512];
    const char *text = message ? (*env)->GetStringUTFChars(env, message, NULL) : NULL;
    snprintf(call, sizeof call, "%s(%d, %s)", name, (int) code, text ? text : "null");
    if (text) (*env)->ReleaseStringUTFChars(env, message, text);
    report(env, call);
}

static void report_int(JNIEnv *env, const char *name, jint value)
{
    char call[128];
    snprintf(call, sizeof call, "%s(%d)", name, (int) value);
    report(env, call);
}

/* Banner */
JNIEXPORT void JNICALL BRIDGE(Banner, OnBannerAdReceiveFailed)(JNIEnv *env, jclass c, jint code, jstring message)
{ report_code(env, "OnBannerAdReceiveFailed", code, message); }
JNIEXPORT void JNICALL BRIDGE(Banner, OnBannerAdReceiveSuccess)(JNIEnv *env, jclass c)
{ report(env, "OnBannerAdReceiveSuccess()"); }

/* Interstitial */
JNIEXPORT void JNICALL BRIDGE(Interstitial, OnInterstitialLoaded)(JNIEnv *env, jclass c)
{ report(env, "OnInterstitialLoaded()"); }
JNIEXPORT void JNICALL BRIDGE(Interstitial, OnInterstitialOpened)(JNIEnv *env, jclass c)
{ report(env, "OnInterstitialOpened()"); }
JNIEXPORT void JNICALL BRIDGE(Interstitial, OnInterstitialOpenFailed)(JNIEnv *env, jclass c, jint code, jstring message)
{ report_code(env, "OnInterstitialOpenFailed", code, message); }
JNIEXPORT void JNICALL BRIDGE(Interstitial, OnInterstitialReceiveFailed)(JNIEnv *env, jclass c, jint code, jstring message)
{ report_code(env, "OnInterstitialReceiveFailed", code, message); }
JNIEXPORT void JNICALL BRIDGE(Interstitial, OnInterstitialClosed)(JNIEnv *env, jclass c, jint elapsed)
{ report_int(env, "OnInterstitialClosed", elapsed); }

/* Reward video */
JNIEXPORT void JNICALL BRIDGE(RewardVideo, OnRewardVideoAdLoaded)(JNIEnv *env, jclass c)
{ report(env, "OnRewardVideoAdLoaded()"); }
JNIEXPORT void JNICALL BRIDGE(RewardVideo, OnRewardVideoAdOpened)(JNIEnv *env, jclass c)
{ report(env, "OnRewardVideoAdOpened()"); }
JNIEXPORT void JNICALL BRIDGE(RewardVideo, OnRewardVideoAdOpenFalied)(JNIEnv *env, jclass c)
{ report(env, "OnRewardVideoAdOpenFalied()"); }
JNIEXPORT void JNICALL BRIDGE(RewardVideo, OnRewardVideoAdClosed)(JNIEnv *env, jclass c)
{ report(env, "OnRewardVideoAdClosed()"); }
JNIEXPORT void JNICALL BRIDGE(RewardVideo, OnRewardVideoAdLoadFailed)(JNIEnv *env, jclass c, jint code, jstring message)
{ report_code(env, "OnRewardVideoAdLoadFailed", code, message); }
JNIEXPORT void JNICALL BRIDGE(RewardVideo, OnRewardVideoPlayCompleted)(JNIEnv *env, jclass c, jlong playtime, jstring reward)
{
    char call[512];
    const char *text = reward ? (*env)->GetStringUTFChars(env, reward, NULL) : NULL;
    snprintf(call, sizeof call, "OnRewardVideoPlayCompleted(%lld, %s)", (long long) playtime, text ? text : "null");
    if (text) (*env)->ReleaseStringUTFChars(env, reward, text);
    report(env, call);
}
JNIEXPORT void JNICALL BRIDGE(RewardVideo, OnAppLovinVideoCompleted)(JNIEnv *env, jclass c)
{ report(env, "OnAppLovinVideoCompleted()"); }
JNIEXPORT void JNICALL BRIDGE(RewardVideo, OnAdMobVideoCompleted)(JNIEnv *env, jclass c, jint count)
{ report_int(env, "OnAdMobVideoCompleted", count); }
JNIEXPORT void JNICALL BRIDGE(RewardVideo, OnAppNextVideoCompleted)(JNIEnv *env, jclass c)
{ report(env, "OnAppNextVideoCompleted()"); }
JNIEXPORT void JNICALL BRIDGE(RewardVideo, OnMintegralVideoCompleted)(JNIEnv *env, jclass c, jfloat reward)
{
    char call[128];
    snprintf(call, sizeof call, "OnMintegralVideoCompleted(%g)", (double) reward);
    report(env, call);
}
JNIEXPORT void JNICALL BRIDGE(RewardVideo, OnVungleVideoCompleted)(JNIEnv *env, jclass c)
{ report(env, "OnVungleVideoCompleted()"); }
JNIEXPORT void JNICALL BRIDGE(RewardVideo, OnUnityAdsVideoCompleted)(JNIEnv *env, jclass c)
{ report(env, "OnUnityAdsVideoCompleted()"); }
JNIEXPORT void JNICALL BRIDGE(RewardVideo, OnAdColonyVideoCompleted)(JNIEnv *env, jclass c, jint quantity)
{ report_int(env, "OnAdColonyVideoCompleted", quantity); }
