/*
 * Stand-in for the antivirus SDK's native library (not in this code base): the native methods that the SDK's
 * start reaches. The service locator is a block of memory that keeps whether init ran; the settings, network
 * state and proxy it is told are not used. The engine's persistent storage is a marker file in the data
 * component's folder, so a storage without the marker counts as reset.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <unistd.h>

#define INIT_FLAGS 17
#define INIT_POINTERS 4
#define INIT_PATHS 22
#define DATA_PATH 2

struct locator {
    int inited;
    int storage_reset;
};

static int logger_level;

JNIEXPORT jlong JNICALL Java_com_evvania_ksn_locator_ServiceLocator_initBase(JNIEnv *env, jclass cls) {
    return (jlong) (intptr_t) calloc(1, sizeof(struct locator));
}

JNIEXPORT void JNICALL Java_com_evvania_ksn_locator_ServiceLocator_release(JNIEnv *env, jclass cls, jlong handle) {
    free((void *) (intptr_t) handle);
}

/* True when the marker of the engine's storage had to be written anew in the folder. */
static int mark_storage(const char *folder) {
    char path[4096];
    snprintf(path, sizeof path, "%s/storage.marker", folder);
    if (access(path, F_OK) == 0) {
        return 0;
    }
    FILE *marker = fopen(path, "w");
    if (marker != NULL) {
        fclose(marker);
    }
    return 1;
}

JNIEXPORT jboolean JNICALL Java_com_evvania_ksn_locator_ServiceLocator_init(JNIEnv *env, jclass cls,
        jintArray flags, jlongArray pointers, jobjectArray paths, jobjectArray storagePaths,
        jobject proxyAuth, jobject proxyData) {
    if ((*env)->GetArrayLength(env, flags) != INIT_FLAGS || (*env)->GetArrayLength(env, pointers) != INIT_POINTERS
            || (*env)->GetArrayLength(env, paths) != INIT_PATHS) {
        return JNI_FALSE;
    }
    jlong handles[INIT_POINTERS];
    (*env)->GetLongArrayRegion(env, pointers, 0, INIT_POINTERS, handles);
    struct locator *locator = (struct locator *) (intptr_t) handles[0];
    if (locator == NULL) {
        return JNI_FALSE;
    }
    jstring data = (jstring) (*env)->GetObjectArrayElement(env, paths, DATA_PATH);
    if (data != NULL) {
        const char *folder = (*env)->GetStringUTFChars(env, data, NULL);
        locator->storage_reset = mark_storage(folder);
        (*env)->ReleaseStringUTFChars(env, data, folder);
    }
    locator->inited = 1;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_evvania_ksn_locator_ServiceLocator_persistentStorageHasBeenReset(JNIEnv *env,
        jclass cls, jlong handle) {
    struct locator *locator = (struct locator *) (intptr_t) handle;
    return locator != NULL && locator->inited && locator->storage_reset ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_evvania_ksn_locator_ServiceLocator_updateProxySettings(JNIEnv *env, jclass cls,
        jlong handle, jstring host, jint port) {
}

JNIEXPORT jlong JNICALL Java_com_norsavia_impl_NorsaViaImpl_getLoggerPointer(JNIEnv *env, jobject self) {
    return (jlong) (intptr_t) &logger_level;
}

JNIEXPORT void JNICALL Java_com_norsavia_impl_NetworkStateNotifier_notifyNetworkStateNative(JNIEnv *env, jobject self,
        jlong handle, jint state) {
}
