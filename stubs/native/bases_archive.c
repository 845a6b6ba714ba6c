/*
 * Stand-in for the antivirus SDK's native bases unpacker (not in this code base): BasesArchive.prepareBasesNative.
 * The app's bases resource is a plain tar archive; each regular file in it is written to the destination folder
 * and the names written are given back.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

static void throw_io(JNIEnv *env, const char *message) {
    jclass io = (*env)->FindClass(env, "java/io/IOException");
    if (io != NULL) {
        (*env)->ThrowNew(env, io, message);
    }
}

JNIEXPORT jobjectArray JNICALL Java_com_norsavia_updater_impl_BasesArchive_prepareBasesNative(JNIEnv *env,
        jclass cls, jint fd, jlong start, jlong length, jstring destination, jint unpackType, jint archIndex,
        jstring prevVersion, jstring newVersion, jobjectArray headerFiles, jintArray headerSizes,
        jobjectArray customFiles) {
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jobjectArray names = (*env)->NewObjectArray(env, 0, string, NULL);
    const char *folder = (*env)->GetStringUTFChars(env, destination, NULL);
    char header[512];
    char path[4096];
    long long at = 0;
    while (at + 512 <= length) {
        if (pread(fd, header, 512, start + at) != 512) {
            throw_io(env, "Cannot read the bases archive");
            break;
        }
        at += 512;
        if (header[0] == '\0') {
            break; /* the end-of-archive block */
        }
        char name[101];
        char size_field[13];
        memcpy(name, header, 100);
        name[100] = '\0';
        memcpy(size_field, header + 124, 12);
        size_field[12] = '\0';
        long long size = strtoll(size_field, NULL, 8);
        if (size < 0 || at + size > length || strstr(name, "..") != NULL) {
            throw_io(env, "Broken bases archive");
            break;
        }
        if (header[156] == '0' || header[156] == '\0') {
            snprintf(path, sizeof path, "%s/%s", folder, name);
            FILE *out = fopen(path, "wb");
            char buffer[8192];
            long long left = size;
            while (out != NULL && left > 0) {
                ssize_t chunk = pread(fd, buffer, left < (long long) sizeof buffer ? left : sizeof buffer,
                        start + at + (size - left));
                if (chunk <= 0 || fwrite(buffer, 1, chunk, out) != (size_t) chunk) {
                    break;
                }
                left -= chunk;
            }
            if (out == NULL || fclose(out) != 0 || left > 0) {
                throw_io(env, "Cannot write a bases file");
                break;
            }
            jsize count = (*env)->GetArrayLength(env, names);
            jobjectArray grown = (*env)->NewObjectArray(env, count + 1, string, NULL);
            for (jsize i = 0; i < count; i++) {
                jobject element = (*env)->GetObjectArrayElement(env, names, i);
                (*env)->SetObjectArrayElement(env, grown, i, element);
                (*env)->DeleteLocalRef(env, element);
            }
            jstring entry = (*env)->NewStringUTF(env, name);
            (*env)->SetObjectArrayElement(env, grown, count, entry);
            (*env)->DeleteLocalRef(env, entry);
            (*env)->DeleteLocalRef(env, names);
            names = grown;
        }
        at += (size + 511) / 512 * 512;
    }
    (*env)->ReleaseStringUTFChars(env, destination, folder);
    return names;
}
