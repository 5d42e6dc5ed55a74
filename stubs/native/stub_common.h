/*
 * Shared helpers of the C stand-ins in this folder for the app's native driver libraries
 * (print, scan, fax, status monitor and the office renderer). The real libraries are not
 * available; these stand-ins talk to the stand-in device (stubs/device, stubdevice.StubPrinter)
 * with a small line protocol over TCP:
 *
 *   INFO\n                          -> MODEL <model name>\n
 *   STATUS\n                        -> STATUS <code> <toner> <tonerLow>\n
 *   JOB k=v ...\n  (PAGE k=v ... bytes=N\n <N bytes>)*  EOJ\n      print job, no reply
 *   SCAN source=S mode=M paper=P dpi=D\n
 *                                   -> (PAGE <n> <N>\n <N bytes of JPEG>)*  END <count>\n
 *                                      or ERROR <code>\n
 *   FAX k=v ...\n  (PAGE k=v ... bytes=N\n <N bytes>)*  EOJ\n
 *                                   -> OK <pages>\n  or  ERROR <reason>\n
 *
 * Addresses come from Java system properties read through JNI:
 *   pt.stub.printers  comma-separated host:port list that a printer search asks (unset: none)
 *   pt.printer.ap     the printer's own access point, host[:port] (default 192.168.223.1, the
 *                     address the app's Java code uses); a MAC address in place of an IP means
 *                     this address, as in the app's Java code.
 * The port of a host is the one that pt.stub.printers (or pt.printer.ap) gives for it, else 9100.
 * Only loopback addresses (127.0.0.0/8) are ever contacted: any other address, like the access
 * point default, is a device that does not answer, and nothing is sent to it.
 */
#ifndef STUB_COMMON_H
#define STUB_COMMON_H

#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <sys/time.h>

#define STUB_UNUSED __attribute__((unused))
#define STUB_RAW_PORT 9100
#define STUB_DEFAULT_AP "192.168.223.1"

/* System.getProperty(name), or def when unset; malloc'd, NULL when both are missing. */
static STUB_UNUSED char *stub_prop(JNIEnv *env, const char *name, const char *def)
{
    char *out = NULL;
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID gp = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, name);
    jstring val = (jstring) (*env)->CallStaticObjectMethod(env, sys, gp, key);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        val = NULL;
    }
    if (val != NULL) {
        const char *c = (*env)->GetStringUTFChars(env, val, NULL);
        out = strdup(c);
        (*env)->ReleaseStringUTFChars(env, val, c);
        (*env)->DeleteLocalRef(env, val);
    } else if (def != NULL) {
        out = strdup(def);
    }
    (*env)->DeleteLocalRef(env, key);
    (*env)->DeleteLocalRef(env, sys);
    return out;
}

/* Java string as a malloc'd UTF-8 copy; NULL for null. */
static STUB_UNUSED char *stub_jstr(JNIEnv *env, jstring s)
{
    if (s == NULL) return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *out = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return out;
}

/* Splits "host[:port]" (surrounding blanks dropped). */
static STUB_UNUSED void stub_split_addr(const char *addr, char *host, size_t hs, int *port, int defport)
{
    while (*addr == ' ') addr++;
    size_t n = strcspn(addr, ": ");
    if (n >= hs) n = hs - 1;
    memcpy(host, addr, n);
    host[n] = 0;
    *port = defport;
    if (addr[n] == ':' && atoi(addr + n + 1) > 0) *port = atoi(addr + n + 1);
}

/* The port that the settings give for host, else 9100. */
static STUB_UNUSED int stub_port_of(JNIEnv *env, const char *host)
{
    int port = STUB_RAW_PORT, found = 0;
    char h[256];
    int p;
    char *list = stub_prop(env, "pt.stub.printers", NULL);
    if (list != NULL) {
        char *save = NULL;
        for (char *e = strtok_r(list, ",", &save); e != NULL && !found; e = strtok_r(NULL, ",", &save)) {
            stub_split_addr(e, h, sizeof h, &p, STUB_RAW_PORT);
            if (strcmp(h, host) == 0) { port = p; found = 1; }
        }
        free(list);
    }
    if (!found) {
        char *ap = stub_prop(env, "pt.printer.ap", STUB_DEFAULT_AP);
        stub_split_addr(ap, h, sizeof h, &p, STUB_RAW_PORT);
        if (strcmp(h, host) == 0) port = p;
        free(ap);
    }
    return port;
}

/* Where the device named by the app (an IP, or a MAC for Wi-Fi Direct) answers. */
static STUB_UNUSED void stub_device_addr(JNIEnv *env, const char *given, char *host, size_t hs, int *port)
{
    if (given == NULL || strlen(given) > 15) {
        char *ap = stub_prop(env, "pt.printer.ap", STUB_DEFAULT_AP);
        stub_split_addr(ap, host, hs, port, STUB_RAW_PORT);
        free(ap);
        return;
    }
    snprintf(host, hs, "%s", given);
    *port = stub_port_of(env, host);
}

/* TCP connection to host:port (loopback only) within timeout_ms; the same value becomes the
 * send/receive timeout. Returns the socket or -1. */
static STUB_UNUSED int stub_connect(const char *host, int port, int timeout_ms)
{
    struct addrinfo hints, *res = NULL;
    char ps[16];
    memset(&hints, 0, sizeof hints);
    hints.ai_family = AF_INET;
    hints.ai_socktype = SOCK_STREAM;
    hints.ai_flags = AI_NUMERICHOST;
    snprintf(ps, sizeof ps, "%d", port);
    if (getaddrinfo(strcmp(host, "localhost") == 0 ? "127.0.0.1" : host, ps, &hints, &res) != 0) return -1;
    /* the stand-in devices live on this machine: nothing is sent anywhere else */
    if ((ntohl(((struct sockaddr_in *) res->ai_addr)->sin_addr.s_addr) >> 24) != 127) { freeaddrinfo(res); return -1; }
    int fd = socket(res->ai_family, SOCK_STREAM, 0);
    if (fd < 0) { freeaddrinfo(res); return -1; }
    int fl = fcntl(fd, F_GETFL, 0);
    fcntl(fd, F_SETFL, fl | O_NONBLOCK);
    int rc = connect(fd, res->ai_addr, res->ai_addrlen);
    freeaddrinfo(res);
    if (rc != 0) {
        struct pollfd pfd = { fd, POLLOUT, 0 };
        int err = 0;
        socklen_t el = sizeof err;
        if (errno != EINPROGRESS || poll(&pfd, 1, timeout_ms) != 1
                || getsockopt(fd, SOL_SOCKET, SO_ERROR, &err, &el) != 0 || err != 0) {
            close(fd);
            return -1;
        }
    }
    fcntl(fd, F_SETFL, fl);
    struct timeval tv = { timeout_ms / 1000, (timeout_ms % 1000) * 1000 };
    setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof tv);
    setsockopt(fd, SOL_SOCKET, SO_SNDTIMEO, &tv, sizeof tv);
    return fd;
}

static STUB_UNUSED int stub_send_all(int fd, const void *buf, size_t len)
{
    const char *p = buf;
    while (len > 0) {
        ssize_t n = send(fd, p, len, MSG_NOSIGNAL);
        if (n <= 0) return -1;
        p += n;
        len -= (size_t) n;
    }
    return 0;
}

/* One line without its '\n'; length, or -1 on end of stream/error. */
static STUB_UNUSED int stub_recv_line(int fd, char *buf, size_t size)
{
    size_t n = 0;
    char c;
    for (;;) {
        ssize_t r = recv(fd, &c, 1, 0);
        if (r <= 0) return -1;
        if (c == '\n') break;
        if (n + 1 < size) buf[n++] = c;
    }
    if (n > 0 && buf[n - 1] == '\r') n--;
    buf[n] = 0;
    return (int) n;
}

/* Sends one request line and reads one reply line. 0 on a reply. */
static STUB_UNUSED int stub_ask(const char *host, int port, const char *req, char *reply, size_t size, int timeout_ms)
{
    int fd = stub_connect(host, port, timeout_ms);
    if (fd < 0) return -1;
    int rc = (stub_send_all(fd, req, strlen(req)) == 0 && stub_recv_line(fd, reply, size) >= 0) ? 0 : -1;
    close(fd);
    return rc;
}

/* Asks a device for its model name; 0 when it answers. */
static STUB_UNUSED int stub_model_of(const char *host, int port, char *model, size_t size)
{
    char line[256];
    if (stub_ask(host, port, "INFO\n", line, sizeof line, 1500) != 0 || strncmp(line, "MODEL ", 6) != 0) return -1;
    snprintf(model, size, "%s", line + 6);
    return 0;
}

/* Appends s to a growing buffer. */
static STUB_UNUSED void stub_append(char **buf, size_t *len, size_t *cap, const char *s)
{
    size_t n = strlen(s);
    if (*len + n + 1 > *cap) {
        *cap = (*len + n + 1) * 2;
        *buf = realloc(*buf, *cap);
    }
    memcpy(*buf + *len, s, n + 1);
    *len += n;
}

/* s as the inside of a JSON string. */
static STUB_UNUSED void stub_json_escape(const char *s, char *out, size_t size)
{
    size_t n = 0;
    for (; *s && n + 3 < size; s++) {
        if (*s == '"' || *s == '\\') out[n++] = '\\';
        out[n++] = *s;
    }
    out[n] = 0;
}

/* Asks every address of a comma-separated host[:port] list and reports those that answer. */
typedef void (*stub_found_fn)(void *ctx, const char *host, int port, const char *model);

static STUB_UNUSED void stub_search(const char *list, stub_found_fn fn, void *ctx)
{
    if (list == NULL) return;
    char *copy = strdup(list), *save = NULL, host[256], model[256];
    int port;
    for (char *e = strtok_r(copy, ",", &save); e != NULL; e = strtok_r(NULL, ",", &save)) {
        stub_split_addr(e, host, sizeof host, &port, STUB_RAW_PORT);
        if (host[0] && stub_model_of(host, port, model, sizeof model) == 0) fn(ctx, host, port, model);
    }
    free(copy);
}

/* mkdir -p */
static STUB_UNUSED void stub_mkdirs(const char *dir)
{
    char p[1024];
    snprintf(p, sizeof p, "%s", dir);
    for (char *s = p + 1; *s; s++) {
        if (*s == '/') { *s = 0; mkdir(p, 0777); *s = '/'; }
    }
    mkdir(p, 0777);
}

/* Clears a pending Java exception (printing it); 1 if there was one. */
static STUB_UNUSED int stub_exception(JNIEnv *env)
{
    if (!(*env)->ExceptionCheck(env)) return 0;
    (*env)->ExceptionDescribe(env);
    (*env)->ExceptionClear(env);
    return 1;
}

/* Decodes an image file (JPEG, PNG, BMP, GIF: whatever the host JVM's javax.imageio reads) into
 * 8-bit luminance, transparent parts over white. malloc'd w*h bytes, top row first; NULL when
 * the file cannot be read or decoded. */
static STUB_UNUSED unsigned char *stub_read_gray(JNIEnv *env, const char *path, int *w, int *h)
{
    unsigned char *out = NULL;
    if (access(path, R_OK) != 0) return NULL;
    jclass fileC = (*env)->FindClass(env, "java/io/File");
    jclass ioC = (*env)->FindClass(env, "javax/imageio/ImageIO");
    if (stub_exception(env) || fileC == NULL || ioC == NULL) return NULL;
    jstring jp = (*env)->NewStringUTF(env, path);
    jobject file = (*env)->NewObject(env, fileC, (*env)->GetMethodID(env, fileC, "<init>", "(Ljava/lang/String;)V"), jp);
    jobject img = (*env)->CallStaticObjectMethod(env, ioC,
            (*env)->GetStaticMethodID(env, ioC, "read", "(Ljava/io/File;)Ljava/awt/image/BufferedImage;"), file);
    if (stub_exception(env) || img == NULL) return NULL;
    jclass biC = (*env)->GetObjectClass(env, img);
    int W = (*env)->CallIntMethod(env, img, (*env)->GetMethodID(env, biC, "getWidth", "()I"));
    if (stub_exception(env)) return NULL;
    int H = (*env)->CallIntMethod(env, img, (*env)->GetMethodID(env, biC, "getHeight", "()I"));
    if (stub_exception(env)) return NULL;
    jmethodID getRGB = (*env)->GetMethodID(env, biC, "getRGB", "(IIII[III)[I");
    if (W <= 0 || H <= 0) return NULL;
    out = malloc((size_t) W * H);
    int rows = (1 << 20) / W;
    if (rows < 1) rows = 1;
    jintArray arr = (*env)->NewIntArray(env, W * rows);
    jint *tmp = malloc(sizeof(jint) * (size_t) W * rows);
    for (int y = 0; out != NULL && y < H; y += rows) {
        int n = (H - y < rows) ? H - y : rows;
        (*env)->CallObjectMethod(env, img, getRGB, 0, y, W, n, arr, 0, W);
        if (stub_exception(env)) { free(out); out = NULL; break; }
        (*env)->GetIntArrayRegion(env, arr, 0, W * n, tmp);
        for (long i = 0; i < (long) W * n; i++) {
            unsigned p = (unsigned) tmp[i], a = p >> 24;
            unsigned r = (((p >> 16) & 255) * a + 255 * (255 - a)) / 255;
            unsigned g = (((p >> 8) & 255) * a + 255 * (255 - a)) / 255;
            unsigned b = ((p & 255) * a + 255 * (255 - a)) / 255;
            out[(size_t) y * W + i] = (unsigned char) ((299 * r + 587 * g + 114 * b + 500) / 1000);
        }
    }
    free(tmp);
    (*env)->DeleteLocalRef(env, arr);
    *w = W;
    *h = H;
    return out;
}

#endif
