/*
 * Stand-in for the camera app's native library (opengl_render), for the JVM that hosts the app.
 * The command socket is real: TCP, and readSocket hands back one whole JSON object per call.
 * The live-stream renderer and the H.264 decoder are not rebuilt: they do nothing and no frame
 * comes back.
 */
#include <jni.h>
#include <arpa/inet.h>
#include <netdb.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

static int sock = -1;
static pthread_mutex_t write_lock = PTHREAD_MUTEX_INITIALIZER;
static char *buf;
static size_t buf_len, buf_cap;

#define FN(name) JNICALL Java_com_talmebex_opengl_GL2JNILib_##name

JNIEXPORT jint FN(openSocket)(JNIEnv *env, jobject self, jstring address, jint port) {
    const char *host = (*env)->GetStringUTFChars(env, address, NULL);
    char service[16];
    struct addrinfo hints = {0}, *res = NULL;
    int fd = -1;
    snprintf(service, sizeof service, "%d", port);
    hints.ai_family = AF_INET;
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(host, service, &hints, &res) == 0) {
        fd = socket(res->ai_family, res->ai_socktype, res->ai_protocol);
        if (fd >= 0 && connect(fd, res->ai_addr, res->ai_addrlen) != 0) {
            close(fd);
            fd = -1;
        }
        freeaddrinfo(res);
    }
    (*env)->ReleaseStringUTFChars(env, address, host);
    if (sock >= 0) close(sock);
    sock = fd;
    buf_len = 0;
    return fd >= 0 ? 0 : -1;
}

JNIEXPORT jint FN(wirteSocket)(JNIEnv *env, jobject self, jstring data) {
    const char *text = (*env)->GetStringUTFChars(env, data, NULL);
    size_t len = strlen(text), sent = 0;
    pthread_mutex_lock(&write_lock);
    while (sock >= 0 && sent < len) {
        ssize_t n = send(sock, text + sent, len - sent, MSG_NOSIGNAL);
        if (n <= 0) break;
        sent += n;
    }
    pthread_mutex_unlock(&write_lock);
    (*env)->ReleaseStringUTFChars(env, data, text);
    return sent == len ? (jint) sent : -1;
}

/* Length of the first whole JSON object in buf (leading bytes before '{' included), or 0. */
static size_t whole_object(void) {
    int depth = 0, in_string = 0, escaped = 0, started = 0;
    for (size_t i = 0; i < buf_len; i++) {
        char c = buf[i];
        if (in_string) {
            if (escaped) escaped = 0;
            else if (c == '\\') escaped = 1;
            else if (c == '"') in_string = 0;
        } else if (c == '"') {
            in_string = started;
        } else if (c == '{') {
            depth++;
            started = 1;
        } else if (c == '}' && started && --depth == 0) {
            return i + 1;
        }
    }
    return 0;
}

JNIEXPORT jstring FN(readSocket)(JNIEnv *env, jobject self) {
    size_t len;
    while ((len = whole_object()) == 0) {
        if (buf_cap - buf_len < 4096) {
            buf_cap = buf_cap * 2 + 4096;
            buf = realloc(buf, buf_cap);
        }
        ssize_t n = sock >= 0 ? recv(sock, buf + buf_len, buf_cap - buf_len, 0) : -1;
        if (n <= 0) {
            buf_len = 0;
            return (*env)->NewStringUTF(env, "socket fail");
        }
        buf_len += n;
    }
    size_t start = 0;
    while (buf[start] != '{') start++;
    char *message = malloc(len - start + 1);
    memcpy(message, buf + start, len - start);
    message[len - start] = 0;
    memmove(buf, buf + len, buf_len - len);
    buf_len -= len;
    jstring result = (*env)->NewStringUTF(env, message);
    free(message);
    return result;
}

JNIEXPORT jint FN(closeSocket)(JNIEnv *env, jobject self) {
    if (sock < 0) return -1;
    shutdown(sock, SHUT_RDWR);
    return 0;
}

/* Renderer and decoder: no stream is drawn and no frame is decoded here. */
JNIEXPORT void FN(open)(JNIEnv *env, jobject self, jstring path) {}
JNIEXPORT void FN(initSurface)(JNIEnv *env, jobject self, jobject surface) {}
JNIEXPORT void FN(releaseSurface)(JNIEnv *env, jobject self) {}
JNIEXPORT void FN(close)(JNIEnv *env, jobject self) {}
JNIEXPORT jint FN(avcodec_1find_1decoder)(JNIEnv *env, jobject self, jint id) { return -1; }

JNIEXPORT jbyteArray FN(decodeH264Thumb)(JNIEnv *env, jobject self, jstring path, jint start, jint end) {
    return NULL;
}
