/*
 * Stand-in for the antivirus SDK's native financial categorizer (not in this code base): the natives of
 * FinancialCategorizer. Its data file holds "<host> <category index>" a line ('#' starts a comment line); a URL's
 * category is the index listed for its host, 0 (Unknown) for a host not listed. Each load reads the file anew
 * under the update lock.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

#define HOST_MAX 256

struct finance_host {
    char host[HOST_MAX];
    int category;
};

struct categorizer {
    pthread_mutex_t update_lock;
    struct finance_host *hosts;
    int count;
};

JNIEXPORT jlong JNICALL Java_com_dorrarex_components_financialcategorizer_FinancialCategorizer_getNativeFacadePtr(
        JNIEnv *env, jobject self, jlong storePtr) {
    struct categorizer *categorizer = calloc(1, sizeof(struct categorizer));
    if (categorizer != NULL) {
        pthread_mutex_init(&categorizer->update_lock, NULL);
    }
    return (jlong) (intptr_t) categorizer;
}

JNIEXPORT void JNICALL Java_com_dorrarex_components_financialcategorizer_FinancialCategorizer_lockUpdateNative(
        JNIEnv *env, jobject self, jlong facadePtr) {
    pthread_mutex_lock(&((struct categorizer *) (intptr_t) facadePtr)->update_lock);
}

JNIEXPORT void JNICALL Java_com_dorrarex_components_financialcategorizer_FinancialCategorizer_unlockUpdateNative(
        JNIEnv *env, jobject self, jlong facadePtr) {
    pthread_mutex_unlock(&((struct categorizer *) (intptr_t) facadePtr)->update_lock);
}

JNIEXPORT void JNICALL Java_com_dorrarex_components_financialcategorizer_FinancialCategorizer_loadNative(JNIEnv *env,
        jobject self, jlong facadePtr, jstring dataFile, jboolean isTemp) {
    struct categorizer *categorizer = (struct categorizer *) (intptr_t) facadePtr;
    const char *path = (*env)->GetStringUTFChars(env, dataFile, NULL);
    FILE *in = fopen(path, "r");
    (*env)->ReleaseStringUTFChars(env, dataFile, path);
    if (in == NULL) {
        jclass io = (*env)->FindClass(env, "java/io/IOException");
        if (io != NULL) {
            (*env)->ThrowNew(env, io, "Cannot read the financial categories");
        }
        return;
    }
    char line[512];
    char host[HOST_MAX];
    int category;
    categorizer->count = 0;
    while (fgets(line, sizeof line, in) != NULL) {
        if (line[0] != '#' && sscanf(line, "%255s %d", host, &category) == 2) {
            struct finance_host *grown = realloc(categorizer->hosts, (categorizer->count + 1) * sizeof *grown);
            if (grown == NULL) {
                break;
            }
            categorizer->hosts = grown;
            strcpy(grown[categorizer->count].host, host);
            grown[categorizer->count++].category = category;
        }
    }
    fclose(in);
}

/* The host of the URL: after "scheme://" and any "user@", up to the port, path, query or fragment. */
static void url_host(const char *url, char *host) {
    const char *start = strstr(url, "://");
    start = start == NULL ? url : start + 3;
    size_t length = strcspn(start, ":/?#");
    const char *at = memchr(start, '@', strcspn(start, "/?#"));
    if (at != NULL) {
        start = at + 1;
        length = strcspn(start, ":/?#");
    }
    if (length >= HOST_MAX) {
        length = 0;
    }
    memcpy(host, start, length);
    host[length] = '\0';
}

JNIEXPORT jint JNICALL Java_com_dorrarex_components_financialcategorizer_FinancialCategorizer_checkUrlNative(
        JNIEnv *env, jobject self, jlong facadePtr, jstring url) {
    struct categorizer *categorizer = (struct categorizer *) (intptr_t) facadePtr;
    const char *chars = (*env)->GetStringUTFChars(env, url, NULL);
    char host[HOST_MAX];
    url_host(chars, host);
    (*env)->ReleaseStringUTFChars(env, url, chars);
    for (int i = 0; i < categorizer->count; i++) {
        if (strcasecmp(categorizer->hosts[i].host, host) == 0) {
            return categorizer->hosts[i].category;
        }
    }
    return 0;
}
