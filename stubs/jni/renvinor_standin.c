/*
 * Stand-in for the map engine: the native methods of the binding's own classes that the app
 * reaches. A map event listener keeps a reference to its Java object; a vector tile decoder keeps
 * its style set and the style parameters set on it. Nothing is decoded or drawn.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

struct listener {
    jobject self;
    jboolean weak;
};

JNIEXPORT void JNICALL
Java_com_renvinor_ui_MapEventListenerModuleJNI_swig_1module_1init(JNIEnv *env, jclass cls)
{
    /* The stand-in view calls the listeners from Java, so there is nothing to look up here. */
}

JNIEXPORT jlong JNICALL
Java_com_renvinor_ui_MapEventListenerModuleJNI_new_1MapEventListener(JNIEnv *env, jclass cls)
{
    return (jlong) (intptr_t) calloc(1, sizeof(struct listener));
}

JNIEXPORT void JNICALL
Java_com_renvinor_ui_MapEventListenerModuleJNI_MapEventListener_1director_1connect(JNIEnv *env, jclass cls,
        jobject obj, jlong cptr, jboolean mem_own, jboolean weak_global)
{
    struct listener *l = (struct listener *) (intptr_t) cptr;
    l->weak = weak_global;
    l->self = weak_global ? (*env)->NewWeakGlobalRef(env, obj) : (*env)->NewGlobalRef(env, obj);
}

JNIEXPORT void JNICALL
Java_com_renvinor_ui_MapEventListenerModuleJNI_delete_1MapEventListener(JNIEnv *env, jclass cls, jlong cptr)
{
    struct listener *l = (struct listener *) (intptr_t) cptr;
    if (l->self != NULL) {
        if (l->weak) {
            (*env)->DeleteWeakGlobalRef(env, l->self);
        } else {
            (*env)->DeleteGlobalRef(env, l->self);
        }
    }
    free(l);
}

struct parameter {
    char *name;
    char *value;
    struct parameter *next;
};

struct decoder {
    jobject style_set;
    struct parameter *parameters;
};

JNIEXPORT jlong JNICALL
Java_com_renvinor_vectortiles_MBVectorTileDecoderModuleJNI_new_1MBVectorTileDecoder_1_1SWIG_10(JNIEnv *env, jclass cls,
        jlong style_set_ptr, jobject style_set)
{
    struct decoder *d = calloc(1, sizeof(struct decoder));
    d->style_set = (*env)->NewGlobalRef(env, style_set);
    return (jlong) (intptr_t) d;
}

/* Sets a parameter, replacing an earlier value of the same name. */
static void set_parameter(struct decoder *d, const char *name, const char *value)
{
    struct parameter *p;
    for (p = d->parameters; p != NULL; p = p->next) {
        if (strcmp(p->name, name) == 0) {
            free(p->value);
            p->value = strdup(value);
            return;
        }
    }
    p = malloc(sizeof(struct parameter));
    p->name = strdup(name);
    p->value = strdup(value);
    p->next = d->parameters;
    d->parameters = p;
}

JNIEXPORT void JNICALL
Java_com_renvinor_vectortiles_MBVectorTileDecoderModuleJNI_MBVectorTileDecoder_1setStyleParameter_1_1SWIG_10(JNIEnv *env, jclass cls,
        jlong cptr, jobject self, jstring name, jboolean value)
{
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    set_parameter((struct decoder *) (intptr_t) cptr, n, value ? "1" : "0");
    (*env)->ReleaseStringUTFChars(env, name, n);
}

JNIEXPORT void JNICALL
Java_com_renvinor_vectortiles_MBVectorTileDecoderModuleJNI_MBVectorTileDecoder_1setStyleParameter_1_1SWIG_13(JNIEnv *env, jclass cls,
        jlong cptr, jobject self, jstring name, jstring value)
{
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    const char *v = (*env)->GetStringUTFChars(env, value, NULL);
    set_parameter((struct decoder *) (intptr_t) cptr, n, v);
    (*env)->ReleaseStringUTFChars(env, value, v);
    (*env)->ReleaseStringUTFChars(env, name, n);
}

JNIEXPORT void JNICALL
Java_com_renvinor_vectortiles_MBVectorTileDecoderModuleJNI_delete_1MBVectorTileDecoder(JNIEnv *env, jclass cls, jlong cptr)
{
    struct decoder *d = (struct decoder *) (intptr_t) cptr;
    while (d->parameters != NULL) {
        struct parameter *p = d->parameters;
        d->parameters = p->next;
        free(p->name);
        free(p->value);
        free(p);
    }
    (*env)->DeleteGlobalRef(env, d->style_set);
    free(d);
}
