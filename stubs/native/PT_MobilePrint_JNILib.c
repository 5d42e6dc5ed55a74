/*
 * Stand-in for libPT_MobilePrint_JNILib.so, the printer's native print driver behind
 * com.pt.mobileapp.jnilib.LoadPrintLLD. Only the native methods that the app calls are here.
 *
 * Search: asks the addresses of the setting pt.stub.printers (searchNetPrinter) or pt.printer.ap
 * (searchSoftAPNetPrinter) and answers {"<model>":"<host>",...} for the devices that reply.
 * Print: getGrayBitmapFile writes the 8-bit grey BMP of an image; combinationPackage collects a
 * page's BMP bytes; sendPrintJob fits the page into the printer's page raster and sends it over
 * TCP to the printer (JOB/PAGE/EOJ, see stub_common.h), writing the same bytes to
 * /storage/emulated/0/PrintJob.prn, the file that PrintPresenter re-sends for collated copies.
 * Results: > 0 bytes sent for the page; -1 the printer does not answer or the page data is not a
 * grey BMP of the announced size; -11 the connection broke during the job; -2 cancelled.
 */
#include "stub_common.h"
#include <pthread.h>

#define PRN_PATH "/storage/emulated/0/PrintJob.prn"

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static unsigned char *g_page;          /* BMP bytes of the page being packed */
static size_t g_page_len, g_page_cap;
static int g_page_index;               /* pages of the current job already sent */
static volatile int g_sock = -1;
static FILE *g_prn;
static volatile int g_cancel;
static volatile int g_finish = 1;      /* 0 while a page is packed and not yet sent */
static char g_lang[32] = "M_GDI";

/* ---- search ---- */

struct found { char *buf; size_t len, cap; };

static void add_found(void *ctx, const char *host, int port, const char *model)
{
    struct found *f = ctx;
    char m[512], e[1024];
    (void) port;
    stub_json_escape(model, m, sizeof m);
    snprintf(e, sizeof e, "%s\"%s\":\"%s\"", f->len > 1 ? "," : "", m, host);
    stub_append(&f->buf, &f->len, &f->cap, e);
}

static jbyteArray to_bytes(JNIEnv *env, const char *s, size_t n)
{
    jbyteArray a = (*env)->NewByteArray(env, (jsize) n);
    (*env)->SetByteArrayRegion(env, a, 0, (jsize) n, (const jbyte *) s);
    return a;
}

static jbyteArray search_list(JNIEnv *env, const char *list)
{
    struct found f = { NULL, 0, 0 };
    stub_append(&f.buf, &f.len, &f.cap, "{");
    stub_search(list, add_found, &f);
    stub_append(&f.buf, &f.len, &f.cap, "}");
    jbyteArray a = to_bytes(env, f.buf, f.len);
    free(f.buf);
    return a;
}

JNIEXPORT jint JNICALL Java_com_pt_mobileapp_jnilib_LoadPrintLLD_initLLD(JNIEnv *env, jobject self, jstring config, jint level)
{
    (void) self; (void) level;
    char *c = stub_jstr(env, config);
    char *p = c ? strstr(c, "\"PrintLanguageType\"") : NULL;
    if (p && (p = strchr(p + 19, '"')) != NULL) {
        size_t n = strcspn(p + 1, "\"");
        if (n < sizeof g_lang) { memcpy(g_lang, p + 1, n); g_lang[n] = 0; }
    }
    free(c);
    return 1;
}

JNIEXPORT jint JNICALL Java_com_pt_mobileapp_jnilib_LoadPrintLLD_setOutLogFile(JNIEnv *env, jobject self, jint a, jstring b, jstring c, jstring d)
{
    (void) env; (void) self; (void) a; (void) b; (void) c; (void) d;
    return 0;
}

JNIEXPORT jbyteArray JNICALL Java_com_pt_mobileapp_jnilib_LoadPrintLLD_searchNetPrinter(JNIEnv *env, jobject self, jstring localIP)
{
    (void) self; (void) localIP;
    char *list = stub_prop(env, "pt.stub.printers", NULL);
    jbyteArray a = search_list(env, list);
    free(list);
    return a;
}

JNIEXPORT jbyteArray JNICALL Java_com_pt_mobileapp_jnilib_LoadPrintLLD_searchSoftAPNetPrinter(JNIEnv *env, jobject self, jstring localIP)
{
    (void) self; (void) localIP;
    char *ap = stub_prop(env, "pt.printer.ap", STUB_DEFAULT_AP);
    jbyteArray a = search_list(env, ap);
    free(ap);
    return a;
}

JNIEXPORT jbyteArray JNICALL Java_com_pt_mobileapp_jnilib_LoadPrintLLD_searchNetPrinterIsExist(JNIEnv *env, jobject self, jstring localIP, jstring printerIP)
{
    (void) self; (void) localIP;
    char *ip = stub_jstr(env, printerIP), host[256], model[256];
    int port;
    stub_device_addr(env, ip, host, sizeof host, &port);
    free(ip);
    if (stub_model_of(host, port, model, sizeof model) != 0) return to_bytes(env, "", 0);
    struct found f = { NULL, 0, 0 };
    stub_append(&f.buf, &f.len, &f.cap, "{");
    add_found(&f, host, port, model);
    stub_append(&f.buf, &f.len, &f.cap, "}");
    jbyteArray a = to_bytes(env, f.buf, f.len);
    free(f.buf);
    return a;
}

/* ---- grey bitmap ---- */

static void le16(unsigned char *p, unsigned v) { p[0] = v & 255; p[1] = (v >> 8) & 255; }
static void le32(unsigned char *p, unsigned v) { le16(p, v & 0xffff); le16(p + 2, v >> 16); }
static unsigned rd16(const unsigned char *p) { return p[0] | (p[1] << 8); }
static unsigned rd32(const unsigned char *p) { return rd16(p) | (rd16(p + 2) << 16); }

/* Uncompressed 8-bit BMP, grey palette, bottom-up rows padded to 4 bytes. */
static int write_gray_bmp(const char *path, const unsigned char *px, int w, int h)
{
    size_t stride = ((size_t) w + 3) & ~(size_t) 3, data = stride * h;
    unsigned char hd[54 + 1024];
    memset(hd, 0, sizeof hd);
    hd[0] = 'B'; hd[1] = 'M';
    le32(hd + 2, (unsigned) (sizeof hd + data));
    le32(hd + 10, sizeof hd);
    le32(hd + 14, 40);
    le32(hd + 18, (unsigned) w);
    le32(hd + 22, (unsigned) h);
    le16(hd + 26, 1);
    le16(hd + 28, 8);
    le32(hd + 34, (unsigned) data);
    le32(hd + 38, 11811);   /* 300 dpi */
    le32(hd + 42, 11811);
    le32(hd + 46, 256);
    for (int i = 0; i < 256; i++) { hd[54 + 4 * i] = hd[55 + 4 * i] = hd[56 + 4 * i] = (unsigned char) i; }
    FILE *f = fopen(path, "wb");
    if (f == NULL) return -1;
    int ok = fwrite(hd, sizeof hd, 1, f) == 1;
    unsigned char pad[3] = { 0, 0, 0 };
    for (int y = h - 1; ok && y >= 0; y--) {
        ok = fwrite(px + (size_t) y * w, 1, w, f) == (size_t) w
             && fwrite(pad, 1, stride - w, f) == stride - w;
    }
    return (fclose(f) == 0 && ok) ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_pt_mobileapp_jnilib_LoadPrintLLD_getGrayBitmapFile(JNIEnv *env, jobject self, jstring input, jstring output, jint dpi)
{
    (void) self; (void) dpi;
    char *in = stub_jstr(env, input), *out = stub_jstr(env, output);
    int w, h, rc = -1;
    unsigned char *px = in ? stub_read_gray(env, in, &w, &h) : NULL;
    if (px != NULL && out != NULL) rc = write_gray_bmp(out, px, w, h);
    free(px);
    free(in);
    free(out);
    return rc;
}

/* ---- packing and sending ---- */

JNIEXPORT jint JNICALL Java_com_pt_mobileapp_jnilib_LoadPrintLLD_combinationPackage(JNIEnv *env, jobject self, jcharArray buf, jint len, jint len2, jint total)
{
    (void) self; (void) len2; (void) total;
    jsize n = (*env)->GetArrayLength(env, buf);
    if (len < n) n = len;
    if (n <= 0) return 0;
    jchar *tmp = malloc(sizeof(jchar) * n);
    (*env)->GetCharArrayRegion(env, buf, 0, n, tmp);
    pthread_mutex_lock(&g_lock);
    g_finish = 0;
    if (g_page_len + n > g_page_cap) {
        g_page_cap = (g_page_len + n) * 2;
        g_page = realloc(g_page, g_page_cap);
    }
    for (jsize i = 0; i < n; i++) g_page[g_page_len + i] = (unsigned char) tmp[i];
    g_page_len += n;
    pthread_mutex_unlock(&g_lock);
    free(tmp);
    return n;
}

/* Grey pixels of an 8-bit palettised BMP, top row first; NULL if it is not one. */
static unsigned char *bmp_pixels(const unsigned char *b, size_t n, int *w, int *h)
{
    if (n < 54 || b[0] != 'B' || b[1] != 'M' || rd16(b + 28) != 8 || rd32(b + 30) != 0) return NULL;
    size_t off = rd32(b + 10), hdr = rd32(b + 14), colors = rd32(b + 46);
    int W = (int) rd32(b + 18), H = (int) rd32(b + 22), up = H > 0;
    if (H < 0) H = -H;
    if (colors == 0 || colors > 256) colors = 256;
    size_t stride = ((size_t) W + 3) & ~(size_t) 3;
    if (W <= 0 || H == 0 || 14 + hdr + 4 * colors > n || off + stride * H > n) return NULL;
    unsigned char lut[256];
    for (int i = 0; i < 256; i++) {
        const unsigned char *c = b + 14 + hdr + 4 * (i < (int) colors ? i : 0);
        lut[i] = (unsigned char) ((114 * c[0] + 587 * c[1] + 299 * c[2] + 500) / 1000);
    }
    unsigned char *px = malloc((size_t) W * H);
    for (int y = 0; y < H; y++) {
        const unsigned char *row = b + off + stride * (size_t) (up ? H - 1 - y : y);
        for (int x = 0; x < W; x++) px[(size_t) y * W + x] = lut[row[x]];
    }
    *w = W;
    *h = H;
    return px;
}

/* The image scaled (nearest pixel) to fit a W x H page, centred on white. */
static unsigned char *fit_page(const unsigned char *px, int w, int h, int W, int H)
{
    unsigned char *page = malloc((size_t) W * H);
    memset(page, 255, (size_t) W * H);
    double s = (double) W / w < (double) H / h ? (double) W / w : (double) H / h;
    int dw = (int) (w * s), dh = (int) (h * s), x0 = (W - dw) / 2, y0 = (H - dh) / 2;
    for (int y = 0; y < dh; y++) {
        int sy = (int) (y / s), sx;
        const unsigned char *src = px + (size_t) (sy < h ? sy : h - 1) * w;
        for (int x = 0; x < dw; x++) {
            sx = (int) (x / s);
            page[(size_t) (y0 + y) * W + x0 + x] = src[sx < w ? sx : w - 1];
        }
    }
    return page;
}

static int put(const void *data, size_t len)
{
    if (g_prn != NULL) fwrite(data, 1, len, g_prn);
    return stub_send_all(g_sock, data, len);
}

static void end_job(void)
{
    if (g_sock >= 0) close(g_sock);
    g_sock = -1;
    if (g_prn != NULL) fclose(g_prn);
    g_prn = NULL;
    g_page_index = 0;
}

JNIEXPORT jint JNICALL Java_com_pt_mobileapp_jnilib_LoadPrintLLD_sendPrintJob(JNIEnv *env, jobject self, jstring printerIP, jint port,
        jint pageW, jint pageH, jint copies, jint totalPages, jint duplex, jint collate, jint dataSize,
        jint bmpW, jint bmpH, jint bitCount, jint p12, jint p13)
{
    (void) self; (void) bmpW; (void) bmpH; (void) bitCount; (void) p12; (void) p13;
    char *ip = stub_jstr(env, printerIP);
    int rc, w = 0, h = 0;
    pthread_mutex_lock(&g_lock);
    unsigned char *px = (g_page_len == (size_t) dataSize) ? bmp_pixels(g_page, g_page_len, &w, &h) : NULL;
    g_page_len = 0;
    if (g_cancel) {
        rc = -2;
    } else if (px == NULL || ip == NULL) {
        rc = -1;
    } else {
        unsigned char *raster = px;
        int rw = w, rh = h;
        if (pageW > 0 && pageH > 0) {
            raster = fit_page(px, w, h, pageW, pageH);
            rw = pageW;
            rh = pageH;
        }
        char head[256];
        rc = 0;
        if (g_page_index == 0) {
            g_sock = stub_connect(ip, port, 10000);
            if (g_sock < 0) {
                rc = -1;
            } else {
                g_prn = fopen(PRN_PATH, "wb");
                snprintf(head, sizeof head, "JOB copies=%d pages=%d duplex=%d collate=%d lang=%s\n",
                         copies, totalPages, duplex, collate, g_lang);
                if (put(head, strlen(head)) != 0) rc = g_cancel ? -2 : -11;
            }
        }
        if (rc == 0) {
            size_t n = (size_t) rw * rh;
            snprintf(head, sizeof head, "PAGE width=%d height=%d bytes=%zu\n", rw, rh, n);
            if (put(head, strlen(head)) != 0 || put(raster, n) != 0) {
                rc = g_cancel ? -2 : -11;
            } else {
                rc = (int) (strlen(head) + n);
                if (++g_page_index >= totalPages) {
                    if (put("EOJ\n", 4) != 0) rc = g_cancel ? -2 : -11;
                    end_job();
                }
            }
        }
        if (rc <= 0) end_job();
        if (raster != px) free(raster);
    }
    free(px);
    free(ip);
    g_finish = 1;
    pthread_mutex_unlock(&g_lock);
    return rc;
}

JNIEXPORT jint JNICALL Java_com_pt_mobileapp_jnilib_LoadPrintLLD_cancelSendDataToServer(JNIEnv *env, jobject self)
{
    (void) env; (void) self;
    g_cancel = 1;
    int s = g_sock;
    if (s >= 0) shutdown(s, SHUT_RDWR);
    return 0;
}

JNIEXPORT void JNICALL Java_com_pt_mobileapp_jnilib_LoadPrintLLD_initParameter(JNIEnv *env, jobject self)
{
    (void) env; (void) self;
    pthread_mutex_lock(&g_lock);
    end_job();
    free(g_page);
    g_page = NULL;
    g_page_len = g_page_cap = 0;
    g_cancel = 0;
    g_finish = 1;
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT jint JNICALL Java_com_pt_mobileapp_jnilib_LoadPrintLLD_getCurrentPrintFinishState(JNIEnv *env, jobject self)
{
    (void) env; (void) self;
    return g_finish;
}
