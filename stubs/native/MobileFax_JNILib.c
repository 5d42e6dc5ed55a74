/*
 * Stand-in for libMobileFax_JNILib.so, the fax driver behind com.pt.mobileapp.jnilib.LoadFaxLLD.
 * Only the native methods that the app calls are here (the older com.zaltalor.mobilefax.LoadJNIFax
 * loads the same library but nothing calls it).
 *
 * createConnect(ip) checks that the device at ip answers (a MAC means the printer's access point,
 * setting pt.printer.ap): 0, or -1 when it does not. setJobSetting keeps the job's resolution,
 * paper and numbers (0, or -1 when no number has a digit). setPagesSetting turns each page (raw bottom-up BGR888, as the app
 * hands it) into a 1-bit fax page: 1728 dots wide (2592 at 300x300), the image scaled to fit the
 * paper and the page as long as the paper, at the resolution's line density; 8 when the data does
 * not match its announced size. sendJobToFax delivers numbers and pages to the device (FAX, see
 * stub_common.h): 0 when the device accepts the job, -1 when it does not answer, -2 when it
 * refuses the job.
 */
#include "stub_common.h"

typedef struct { int width, height; unsigned char *bits; } fax_page_t;

static char g_host[256];
static int g_port;
static int g_connected;
static int g_resolution, g_paper;
static char g_numbers[4096];
static fax_page_t *g_pages;
static int g_npages, g_cap;

static void clear_pages(void)
{
    for (int i = 0; i < g_npages; i++) free(g_pages[i].bits);
    g_npages = 0;
}

JNIEXPORT jint JNICALL Java_com_pt_mobileapp_jnilib_LoadFaxLLD_createConnect(JNIEnv *env, jobject self, jstring ip)
{
    (void) self;
    char *s = stub_jstr(env, ip), model[256];
    stub_device_addr(env, s, g_host, sizeof g_host, &g_port);
    free(s);
    clear_pages();
    g_connected = stub_model_of(g_host, g_port, model, sizeof model) == 0;
    return g_connected ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_pt_mobileapp_jnilib_LoadFaxLLD_closeConnect(JNIEnv *env, jobject self)
{
    (void) env; (void) self;
    g_connected = 0;
    clear_pages();
    return 0;
}

JNIEXPORT jint JNICALL Java_com_pt_mobileapp_jnilib_LoadFaxLLD_setJobSetting(JNIEnv *env, jobject self, jint pageCount,
        jint resolution, jint paper, jint recipients, jobjectArray numbers, jstring workDir)
{
    (void) self; (void) pageCount; (void) recipients; (void) workDir;
    g_resolution = resolution;
    g_paper = paper;
    g_numbers[0] = 0;
    clear_pages();
    int count = 0;
    jsize n = numbers ? (*env)->GetArrayLength(env, numbers) : 0;
    for (jsize i = 0; i < n; i++) {
        jstring js = (jstring) (*env)->GetObjectArrayElement(env, numbers, i);
        char *num = stub_jstr(env, js), clean[256];
        size_t k = 0;
        for (char *c = num; c && *c && k + 1 < sizeof clean; c++) {
            if ((*c >= '0' && *c <= '9') || *c == '+' || *c == '*' || *c == '#') clean[k++] = *c;
        }
        clean[k] = 0;
        free(num);
        if (k > 0 && strlen(g_numbers) + k + 2 < sizeof g_numbers) {
            if (count++ > 0) strcat(g_numbers, ";");
            strcat(g_numbers, clean);
        }
    }
    return count > 0 ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_pt_mobileapp_jnilib_LoadFaxLLD_setPagesSetting(JNIEnv *env, jobject self, jcharArray data,
        jint len, jint bits, jint w, jint h, jint pageIndex, jint isReSize, jint scale)
{
    (void) self; (void) pageIndex; (void) isReSize; (void) scale;
    if (data == NULL || bits != 24 || w <= 0 || h <= 0 || (long) len != (long) w * h * 3
            || (*env)->GetArrayLength(env, data) < len) return 8;
    /* dots per mm across, lines per mm down, paper length in mm */
    static const double lpm[] = { 3.85, 7.7, 15.4, 11.81 };
    static const double paper_mm[] = { 297, 279, 356 };
    int res = (g_resolution >= 0 && g_resolution <= 3) ? g_resolution : 0;
    double dpm = res == 3 ? 12.0 : 8.0, lines = lpm[res];
    double length = paper_mm[(g_paper >= 0 && g_paper <= 2) ? g_paper : 0];
    int W = res == 3 ? 2592 : 1728, H = (int) (length * lines);
    double mm = 216.0 / w < length / h ? 216.0 / w : length / h;   /* mm per source pixel */
    int dw = (int) (w * mm * dpm), dh = (int) (h * mm * lines), x0 = (W - dw) / 2;
    if (dw > W) dw = W;
    if (dh > H) dh = H;

    jchar *src = malloc(sizeof(jchar) * (size_t) len);
    if (src == NULL) return 8;
    (*env)->GetCharArrayRegion(env, data, 0, len, src);
    size_t stride = (size_t) (W + 7) / 8;
    unsigned char *out = calloc(stride, (size_t) H);
    for (int y = 0; y < dh; y++) {
        int sy = (int) ((double) y * h / dh);
        const jchar *row = src + (size_t) (h - 1 - (sy < h ? sy : h - 1)) * w * 3;   /* bottom-up */
        for (int x = 0; x < dw; x++) {
            int sx = (int) ((double) x * w / dw);
            const jchar *p = row + (size_t) (sx < w ? sx : w - 1) * 3;
            int grey = (114 * (p[0] & 255) + 587 * (p[1] & 255) + 299 * (p[2] & 255)) / 1000;
            if (grey < 128) out[(size_t) y * stride + (x0 + x) / 8] |= (unsigned char) (0x80 >> ((x0 + x) % 8));
        }
    }
    free(src);
    if (g_npages == g_cap) {
        g_cap = g_cap ? g_cap * 2 : 8;
        g_pages = realloc(g_pages, sizeof(fax_page_t) * g_cap);
    }
    g_pages[g_npages].width = W;
    g_pages[g_npages].height = H;
    g_pages[g_npages].bits = out;
    g_npages++;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_pt_mobileapp_jnilib_LoadFaxLLD_sendJobToFax(JNIEnv *env, jobject self)
{
    (void) env; (void) self;
    if (!g_connected) return -1;
    int fd = stub_connect(g_host, g_port, 30000);
    if (fd < 0) return -1;
    char line[4352];
    int ok;
    snprintf(line, sizeof line, "FAX resolution=%d paper=%d pages=%d numbers=%s\n",
             g_resolution, g_paper, g_npages, g_numbers);
    ok = stub_send_all(fd, line, strlen(line)) == 0;
    for (int i = 0; ok && i < g_npages; i++) {
        size_t n = (size_t) (g_pages[i].width + 7) / 8 * g_pages[i].height;
        snprintf(line, sizeof line, "PAGE width=%d height=%d bytes=%zu\n", g_pages[i].width, g_pages[i].height, n);
        ok = stub_send_all(fd, line, strlen(line)) == 0 && stub_send_all(fd, g_pages[i].bits, n) == 0;
    }
    ok = ok && stub_send_all(fd, "EOJ\n", 4) == 0 && stub_recv_line(fd, line, sizeof line) >= 0;
    close(fd);
    if (!ok) return -1;
    return strncmp(line, "OK", 2) == 0 ? 0 : -2;
}
