/*
 * Stand-in for libIPS.so, the office document renderer behind com.qualcomm.OfficeRenderer.ips.IPS.
 * Only the native methods that the app calls are here (runIPS, jobCancel; TiffDecoder's natives
 * are reached only for .tif input, which no caller hands in).
 *
 * runIPS does not lay out the document. It works out how many pages the input file has and writes
 * one plain page image per page (a white A4 sheet with a frame at the printable margin, grey PNG,
 * at the -R<dpi> of the arguments, landscape with -L) as <n>.png, n from 0, in the settings'
 * output directory (else the working directory), with the callbacks that the Java side waits for:
 * 4 at the start, incrementPageCount + 5 per page, 6 at the end. A file that cannot be read gives
 * setIPSError(1, ...) and 6 with error number 1. jobCancel stops it between pages.
 *
 * Page count of the input:
 *   PDF (starts with %PDF-): the number of /Type /Page objects (at least 1);
 *   ZIP (docx/xlsx/pptx): one page per ppt/slides/slide*.xml or xl/worksheets/sheet*.xml entry,
 *     else one page per started 16 KiB of word/document.xml (uncompressed size);
 *   text (no NUL byte): form feeds separate pages, and each part takes one page per started
 *     60 lines (an empty part after a final form feed is no page);
 *   anything else: one page per started 32 KiB of file size.
 */
#include "stub_common.h"
#include <ctype.h>

static volatile int g_cancel;

static unsigned rd16(const unsigned char *p) { return p[0] | (p[1] << 8); }
static unsigned rd32(const unsigned char *p) { return rd16(p) | (rd16(p + 2) << 16); }

static int starts(const unsigned char *s, size_t n, const char *prefix)
{
    size_t k = strlen(prefix);
    return n >= k && memcmp(s, prefix, k) == 0;
}

static int ends(const unsigned char *s, size_t n, const char *suffix)
{
    size_t k = strlen(suffix);
    return n >= k && memcmp(s + n - k, suffix, k) == 0;
}

static int count_pages(const unsigned char *d, size_t n)
{
    if (starts(d, n, "%PDF-")) {
        int c = 0;
        for (size_t i = 0; i + 5 <= n; i++) {
            if (d[i] != '/' || memcmp(d + i, "/Type", 5) != 0) continue;
            size_t j = i + 5;
            while (j < n && isspace(d[j])) j++;
            if (j + 5 <= n && memcmp(d + j, "/Page", 5) == 0 && (j + 5 == n || !isalpha(d[j + 5]))) c++;
        }
        return c > 0 ? c : 1;
    }
    if (starts(d, n, "PK\3\4")) {
        int parts = 0;
        unsigned long doc = 0;
        for (size_t i = 0; i + 46 <= n; i++) {
            if (memcmp(d + i, "PK\1\2", 4) != 0) continue;
            size_t nl = rd16(d + i + 28);
            const unsigned char *name = d + i + 46;
            if (i + 46 + nl > n) break;
            if ((starts(name, nl, "ppt/slides/slide") || starts(name, nl, "xl/worksheets/sheet")) && ends(name, nl, ".xml")) parts++;
            else if (nl == 17 && memcmp(name, "word/document.xml", 17) == 0) doc = rd32(d + i + 24);
            i += 45 + nl;
        }
        if (parts > 0) return parts;
        if (doc > 0) return (int) ((doc + 16383) / 16384);
    } else if (memchr(d, 0, n) == NULL) {
        int pages = 0;
        size_t start = 0;
        for (size_t i = 0; i <= n; i++) {
            if (i < n && d[i] != '\f') continue;
            if (i == n && start == n && n > 0 && d[n - 1] == '\f') break;
            long lines = 0;
            for (size_t k = start; k < i; k++) if (d[k] == '\n') lines++;
            if (i > start && d[i - 1] != '\n') lines++;
            pages += lines > 0 ? (int) ((lines + 59) / 60) : 1;
            start = i + 1;
        }
        return pages > 0 ? pages : 1;
    }
    return n > 0 ? (int) ((n + 32767) / 32768) : 1;
}

/* Grey PNG through the host JVM's javax.imageio. 0 on success. */
static int write_png(JNIEnv *env, const char *path, const unsigned char *px, int w, int h)
{
    jclass biC = (*env)->FindClass(env, "java/awt/image/BufferedImage");
    jclass rasterC = (*env)->FindClass(env, "java/awt/image/Raster");
    jclass dbC = (*env)->FindClass(env, "java/awt/image/DataBufferByte");
    jclass fileC = (*env)->FindClass(env, "java/io/File");
    jclass ioC = (*env)->FindClass(env, "javax/imageio/ImageIO");
    if (stub_exception(env)) return -1;
    jobject img = (*env)->NewObject(env, biC, (*env)->GetMethodID(env, biC, "<init>", "(III)V"), w, h, 10 /* TYPE_BYTE_GRAY */);
    if (stub_exception(env)) return -1;
    jobject raster = (*env)->CallObjectMethod(env, img, (*env)->GetMethodID(env, biC, "getRaster", "()Ljava/awt/image/WritableRaster;"));
    if (stub_exception(env)) return -1;
    jobject db = (*env)->CallObjectMethod(env, raster, (*env)->GetMethodID(env, rasterC, "getDataBuffer", "()Ljava/awt/image/DataBuffer;"));
    if (stub_exception(env)) return -1;
    jbyteArray data = (jbyteArray) (*env)->CallObjectMethod(env, db, (*env)->GetMethodID(env, dbC, "getData", "()[B"));
    if (stub_exception(env)) return -1;
    (*env)->SetByteArrayRegion(env, data, 0, w * h, (const jbyte *) px);
    jstring jp = (*env)->NewStringUTF(env, path);
    jobject file = (*env)->NewObject(env, fileC, (*env)->GetMethodID(env, fileC, "<init>", "(Ljava/lang/String;)V"), jp);
    jstring fmt = (*env)->NewStringUTF(env, "png");
    jboolean ok = (*env)->CallStaticBooleanMethod(env, ioC,
            (*env)->GetStaticMethodID(env, ioC, "write", "(Ljava/awt/image/RenderedImage;Ljava/lang/String;Ljava/io/File;)Z"), img, fmt, file);
    if (stub_exception(env)) return -1;
    return ok ? 0 : -1;
}

static int copy_file(const char *from, const char *to)
{
    FILE *in = fopen(from, "rb"), *out = in ? fopen(to, "wb") : NULL;
    char buf[65536];
    size_t n;
    int ok = out != NULL;
    while (ok && (n = fread(buf, 1, sizeof buf, in)) > 0) ok = fwrite(buf, 1, n, out) == n;
    if (in) fclose(in);
    if (out && fclose(out) != 0) ok = 0;
    return ok ? 0 : -1;
}

static char *string_field(JNIEnv *env, jobject o, const char *name)
{
    if (o == NULL) return NULL;
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "Ljava/lang/String;");
    if (stub_exception(env) || f == NULL) return NULL;
    jstring s = (jstring) (*env)->GetObjectField(env, o, f);
    char *r = stub_jstr(env, s);
    (*env)->DeleteLocalRef(env, s);
    return r;
}

JNIEXPORT jint JNICALL Java_com_qualcomm_OfficeRenderer_ips_IPS_runIPS(JNIEnv *env, jobject self, jobjectArray args)
{
    g_cancel = 0;
    jclass ipsC = (*env)->GetObjectClass(env, self);
    jobject state = (*env)->GetObjectField(env, self, (*env)->GetFieldID(env, ipsC, "ipsProcessState", "Lcom/qualcomm/OfficeRenderer/ips/IPSProcessState;"));
    jobject settings = (*env)->GetObjectField(env, self, (*env)->GetFieldID(env, ipsC, "settings", "Lcom/qualcomm/OfficeRenderer/ips/IPSSettingsInternal;"));
    if (stub_exception(env) || state == NULL) return -1;
    jclass stC = (*env)->GetObjectClass(env, state);
    jmethodID cb = (*env)->GetMethodID(env, stC, "handleJNICallback", "(IILjava/lang/String;Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    jmethodID incr = (*env)->GetMethodID(env, stC, "incrementPageCount", "()V");
    jmethodID err = (*env)->GetMethodID(env, stC, "setIPSError", "(ILjava/lang/String;Ljava/lang/String;)V");
    jfieldID outPath = (*env)->GetFieldID(env, stC, "outputFilePath", "Ljava/lang/String;");
    jfieldID cancelF = (*env)->GetFieldID(env, stC, "jobCancel", "Z");
    if (stub_exception(env)) return -1;

    int dpi = 300, landscape = 0;
    jsize na = args ? (*env)->GetArrayLength(env, args) : 0;
    for (jsize i = 0; i < na; i++) {
        char *a = stub_jstr(env, (jstring) (*env)->GetObjectArrayElement(env, args, i));
        if (a && strncmp(a, "-R", 2) == 0 && atoi(a + 2) > 0) dpi = atoi(a + 2);
        if (a && strcmp(a, "-L") == 0) landscape = 1;
        free(a);
    }

    char *input = string_field(env, self, "inputFile");
    char *dir = string_field(env, settings, "outputFileDirectory");
    if (dir == NULL) dir = string_field(env, self, "workingDirectory");

    (*env)->CallVoidMethod(env, state, cb, 4, 0, NULL, NULL, 0, NULL, NULL, NULL);
    stub_exception(env);

    unsigned char *data = NULL;
    size_t n = 0;
    FILE *f = input ? fopen(input, "rb") : NULL;
    if (f != NULL) {
        struct stat st;
        if (fstat(fileno(f), &st) == 0 && S_ISREG(st.st_mode)) {
            n = (size_t) st.st_size;
            data = malloc(n + 1);
            if (data == NULL || fread(data, 1, n, f) != n) { free(data); data = NULL; }
        }
        fclose(f);
    }
    if (data == NULL || dir == NULL) {
        jstring m = (*env)->NewStringUTF(env, "Open failed");
        jstring d = (*env)->NewStringUTF(env, input ? input : "no input file");
        (*env)->CallVoidMethod(env, state, err, 1, m, d);
        stub_exception(env);
        (*env)->CallVoidMethod(env, state, cb, 6, 1, m, NULL, 0, NULL, NULL, NULL);
        stub_exception(env);
        free(input);
        free(dir);
        return -1;
    }
    int pages = count_pages(data, n);
    free(data);

    int w = (int) (210 / 25.4 * dpi + 0.5), h = (int) (297 / 25.4 * dpi + 0.5);
    if (landscape) { int t = w; w = h; h = t; }
    unsigned char *px = malloc((size_t) w * h);
    memset(px, 255, (size_t) w * h);
    int m = dpi / 4, t = dpi / 100 > 0 ? dpi / 100 : 1;
    for (int y = m; y < h - m; y++) {
        for (int x = m; x < w - m; x++) {
            if (y < m + t || y >= h - m - t || x < m + t || x >= w - m - t) px[(size_t) y * w + x] = 0;
        }
    }

    stub_mkdirs(dir);
    char first[1024], path[1024], name[32];
    int rc = 0, done = 0;
    snprintf(first, sizeof first, "%s/0.png", dir);
    for (int i = 0; i < pages; i++) {
        if (g_cancel || (*env)->GetBooleanField(env, state, cancelF)) break;
        snprintf(name, sizeof name, "%d.png", i);
        snprintf(path, sizeof path, "%s/%s", dir, name);
        if ((i == 0 ? write_png(env, path, px, w, h) : copy_file(first, path)) != 0) {
            jstring msg = (*env)->NewStringUTF(env, "Write failed");
            jstring det = (*env)->NewStringUTF(env, path);
            (*env)->CallVoidMethod(env, state, err, 2, msg, det);
            stub_exception(env);
            rc = -1;
            break;
        }
        jstring jpath = (*env)->NewStringUTF(env, path);
        jstring jname = (*env)->NewStringUTF(env, name);
        (*env)->SetObjectField(env, state, outPath, jpath);
        (*env)->CallVoidMethod(env, state, incr);
        stub_exception(env);
        (*env)->CallVoidMethod(env, state, cb, 5, 0, NULL, jname, i + 1, NULL, NULL, NULL);
        stub_exception(env);
        (*env)->DeleteLocalRef(env, jpath);
        (*env)->DeleteLocalRef(env, jname);
        done++;
    }
    free(px);
    free(input);
    free(dir);
    if (!(g_cancel || (*env)->GetBooleanField(env, state, cancelF))) {
        (*env)->CallVoidMethod(env, state, cb, 6, rc == 0 ? 0 : 2, NULL, NULL, done, NULL, NULL, NULL);
        stub_exception(env);
    }
    return rc;
}

JNIEXPORT void JNICALL Java_com_qualcomm_OfficeRenderer_ips_IPS_jobCancel(JNIEnv *env, jobject self)
{
    (void) env; (void) self;
    g_cancel = 1;
}
