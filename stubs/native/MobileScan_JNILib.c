/*
 * Stand-in for libMobileScan_JNILib.so, the scanner's native scan driver behind
 * com.pt.mobileapp.jnilib.LoadScanLLD and the older com.zaltalor.mobilescan.LoadJNIscan (same
 * library). Only the native methods that those classes' callers use are here.
 *
 * setCurScannerNew(ip) checks that the device at ip answers (a MAC means the printer's access
 * point, setting pt.printer.ap). startScan returns at once; a worker thread asks the device to
 * scan (SCAN, see stub_common.h) and writes each page that the device delivers, a JPEG, to
 * <folder>/scan_<n>.jpg. pageExist, getScanProgress and getScanFilePath report those pages:
 * progress is the share of the page's bytes received (100 when the file is complete).
 * Error codes of getScanProgress: -1 no connection to the scanner, -4 cancelled, and the code
 * the device sends (-7 when its glass/feeder is empty).
 */
#include "stub_common.h"
#include <pthread.h>

typedef struct { long len, got; int done; char path[1024]; } page_t;

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t g_cond = PTHREAD_COND_INITIALIZER;
static char g_folder[900] = ".";
static char g_host[256];
static int g_port;
static int g_source = 1, g_mode = 1, g_paper = 0, g_dpi = 300;
static page_t *g_pages;
static int g_npages, g_cap;
static int g_started, g_finished, g_error, g_cancel;
static int g_sock = -1;
static pthread_t g_thread;
static int g_thread_alive;

static void finish(int error)
{
    pthread_mutex_lock(&g_lock);
    if (!g_finished) {
        g_error = g_cancel ? -4 : error;
        g_finished = 1;
    }
    pthread_cond_broadcast(&g_cond);
    pthread_mutex_unlock(&g_lock);
}

static void *scan_worker(void *arg)
{
    (void) arg;
    char line[256];
    int fd = stub_connect(g_host, g_port, 30000);
    pthread_mutex_lock(&g_lock);
    g_sock = fd;
    if (g_cancel && fd >= 0) shutdown(fd, SHUT_RDWR);
    pthread_mutex_unlock(&g_lock);
    if (fd < 0) { finish(-1); return NULL; }
    snprintf(line, sizeof line, "SCAN source=%d mode=%d paper=%d dpi=%d\n", g_source, g_mode, g_paper, g_dpi);
    if (stub_send_all(fd, line, strlen(line)) != 0) { finish(-1); return NULL; }
    for (;;) {
        int n;
        long len;
        if (stub_recv_line(fd, line, sizeof line) < 0) { finish(-1); break; }
        if (strncmp(line, "END", 3) == 0) { finish(0); break; }
        if (strncmp(line, "ERROR ", 6) == 0) { finish(atoi(line + 6)); break; }
        if (sscanf(line, "PAGE %d %ld", &n, &len) != 2 || len < 0) { finish(-1); break; }
        pthread_mutex_lock(&g_lock);
        if (g_npages == g_cap) {
            g_cap = g_cap ? g_cap * 2 : 8;
            g_pages = realloc(g_pages, sizeof(page_t) * g_cap);
        }
        page_t *p = &g_pages[g_npages];
        memset(p, 0, sizeof *p);
        p->len = len;
        snprintf(p->path, sizeof p->path, "%s/scan_%d.jpg", g_folder, g_npages + 1);
        g_npages++;
        int index = g_npages - 1;
        char path[1024];
        snprintf(path, sizeof path, "%s", p->path);
        pthread_cond_broadcast(&g_cond);
        pthread_mutex_unlock(&g_lock);

        FILE *f = fopen(path, "wb");
        char buf[65536];
        long got = 0;
        while (got < len) {
            ssize_t r = recv(fd, buf, (size_t) (len - got < (long) sizeof buf ? len - got : (long) sizeof buf), 0);
            if (r <= 0) break;
            if (f != NULL) fwrite(buf, 1, (size_t) r, f);
            got += r;
            pthread_mutex_lock(&g_lock);
            g_pages[index].got = got;
            pthread_mutex_unlock(&g_lock);
        }
        if (f == NULL || fclose(f) != 0 || got < len) { finish(-1); break; }
        pthread_mutex_lock(&g_lock);
        g_pages[index].done = 1;
        pthread_cond_broadcast(&g_cond);
        pthread_mutex_unlock(&g_lock);
    }
    pthread_mutex_lock(&g_lock);
    g_sock = -1;
    pthread_mutex_unlock(&g_lock);
    close(fd);
    return NULL;
}

static void stop_worker(void)
{
    if (!g_thread_alive) return;
    pthread_mutex_lock(&g_lock);
    g_cancel = 1;
    if (g_sock >= 0) shutdown(g_sock, SHUT_RDWR);
    pthread_mutex_unlock(&g_lock);
    pthread_join(g_thread, NULL);
    g_thread_alive = 0;
}

static void do_initialize(void)
{
    stop_worker();
    pthread_mutex_lock(&g_lock);
    g_npages = 0;
    g_started = g_finished = g_error = g_cancel = 0;
    pthread_mutex_unlock(&g_lock);
}

static void do_setFolderPath(JNIEnv *env, jstring folder)
{
    char *f = stub_jstr(env, folder);
    if (f != NULL) snprintf(g_folder, sizeof g_folder, "%s", f);
    free(f);
}

static jboolean do_setCurScannerNew(JNIEnv *env, jstring name)
{
    char *ip = stub_jstr(env, name), model[256];
    stub_device_addr(env, ip, g_host, sizeof g_host, &g_port);
    free(ip);
    return stub_model_of(g_host, g_port, model, sizeof model) == 0 ? JNI_TRUE : JNI_FALSE;
}

static void do_setScanParam(jint source, jint mode, jint paper, jint dpi)
{
    g_source = source;
    g_mode = mode;
    g_paper = paper;
    g_dpi = dpi;
}

static void do_startScan(void)
{
    stop_worker();
    stub_mkdirs(g_folder);
    pthread_mutex_lock(&g_lock);
    g_npages = 0;
    g_finished = g_error = g_cancel = 0;
    g_started = 1;
    pthread_mutex_unlock(&g_lock);
    if (g_host[0] == 0) { finish(-1); return; }
    g_thread_alive = pthread_create(&g_thread, NULL, scan_worker, NULL) == 0;
    if (!g_thread_alive) finish(-1);
}

static jboolean do_cancelScan(void)
{
    pthread_mutex_lock(&g_lock);
    int running = g_started && !g_finished;
    if (running) {
        g_cancel = 1;
        if (g_sock >= 0) shutdown(g_sock, SHUT_RDWR);
    }
    pthread_mutex_unlock(&g_lock);
    return running ? JNI_TRUE : JNI_FALSE;
}

static jint do_getScanProgress(jint page)
{
    int r = 0;
    pthread_mutex_lock(&g_lock);
    if (g_cancel) {
        r = -4;
    } else if (page >= 1 && page <= g_npages) {
        page_t *p = &g_pages[page - 1];
        if (p->done) r = 100;
        else if (g_finished) r = g_error ? g_error : -1;
        else r = p->len > 0 ? (int) (p->got * 100 / p->len) : 0;
        if (r == 100 && !p->done) r = 99;
    } else if (g_finished && g_error) {
        r = g_error;
    }
    pthread_mutex_unlock(&g_lock);
    return r;
}

static jboolean do_pageExist(jint page)
{
    int r;
    pthread_mutex_lock(&g_lock);
    if (!g_started || page < 1) {
        r = 0;
    } else if (page == 1) {
        r = 1;
    } else {
        while (g_npages < page && !g_finished) pthread_cond_wait(&g_cond, &g_lock);
        r = g_npages >= page;
    }
    pthread_mutex_unlock(&g_lock);
    return r ? JNI_TRUE : JNI_FALSE;
}

static jstring do_getScanFilePath(JNIEnv *env, jint page)
{
    char path[1024] = "";
    pthread_mutex_lock(&g_lock);
    if (page >= 1 && page <= g_npages) snprintf(path, sizeof path, "%s", g_pages[page - 1].path);
    pthread_mutex_unlock(&g_lock);
    return (*env)->NewStringUTF(env, path);
}

/* ---- scanner list (older screens) ---- */

struct scanners { JNIEnv *env; jclass cls; jobject items[64]; int n, found; char json[8192]; size_t len; };

static void set_str(JNIEnv *env, jobject o, jclass c, const char *field, const char *v)
{
    jfieldID f = (*env)->GetFieldID(env, c, field, "Ljava/lang/String;");
    jstring s = (*env)->NewStringUTF(env, v);
    (*env)->SetObjectField(env, o, f, s);
    (*env)->DeleteLocalRef(env, s);
}

static void add_scanner(void *ctx, const char *host, int port, const char *model)
{
    struct scanners *s = ctx;
    JNIEnv *env = s->env;
    char m[512];
    (void) port;
    if (s->cls != NULL && s->n < 64) {
        jobject o = (*env)->NewObject(env, s->cls, (*env)->GetMethodID(env, s->cls, "<init>", "()V"));
        set_str(env, o, s->cls, "ipv4Addr", host);
        set_str(env, o, s->cls, "ipv6Addr", "");
        set_str(env, o, s->cls, "macAddr", "");
        set_str(env, o, s->cls, "printerName", model);
        set_str(env, o, s->cls, "modelName", model);
        s->items[s->n++] = o;
    }
    stub_json_escape(model, m, sizeof m);
    s->len += snprintf(s->json + s->len, sizeof s->json - s->len,
            "%s{\"printerName\":\"%s\",\"modelName\":\"%s\",\"macAddr\":\"\",\"ipv4Addr\":\"%s\"}",
            s->found++ > 0 ? "," : "", m, m, host);
    if (s->len >= sizeof s->json) s->len = sizeof s->json - 1;
}

static void find_scanners(JNIEnv *env, struct scanners *s)
{
    char *list = stub_prop(env, "pt.stub.printers", NULL);
    s->env = env;
    s->n = s->found = 0;
    s->len = (size_t) snprintf(s->json, sizeof s->json, "{\"scannerjson\":[");
    stub_search(list, add_scanner, s);
    snprintf(s->json + s->len, sizeof s->json - s->len, "]}");
    free(list);
}

/* ---- com.pt.mobileapp.jnilib.LoadScanLLD ---- */

#define PT(m) Java_com_pt_mobileapp_jnilib_LoadScanLLD_##m

JNIEXPORT void JNICALL PT(initialize)(JNIEnv *env, jobject self) { (void) env; (void) self; do_initialize(); }
JNIEXPORT jboolean JNICALL PT(setCurScannerNew)(JNIEnv *env, jobject self, jstring name) { (void) self; return do_setCurScannerNew(env, name); }
JNIEXPORT void JNICALL PT(setFolderPath)(JNIEnv *env, jobject self, jstring folder) { (void) self; do_setFolderPath(env, folder); }
JNIEXPORT void JNICALL PT(setScanParam)(JNIEnv *env, jobject self, jint a, jint b, jint c, jint d) { (void) env; (void) self; do_setScanParam(a, b, c, d); }
JNIEXPORT void JNICALL PT(startScan)(JNIEnv *env, jobject self) { (void) env; (void) self; do_startScan(); }
JNIEXPORT jboolean JNICALL PT(cancelScan)(JNIEnv *env, jobject self) { (void) env; (void) self; return do_cancelScan(); }
JNIEXPORT jstring JNICALL PT(getScanFilePath)(JNIEnv *env, jobject self, jint page, jint maxLen) { (void) self; (void) maxLen; return do_getScanFilePath(env, page); }
JNIEXPORT jint JNICALL PT(getScanProgress)(JNIEnv *env, jobject self, jint page) { (void) env; (void) self; return do_getScanProgress(page); }
JNIEXPORT jboolean JNICALL PT(pageExist)(JNIEnv *env, jobject self, jint page) { (void) env; (void) self; return do_pageExist(page); }

/* ---- com.zaltalor.mobilescan.LoadJNIscan (older class, same library) ---- */

#define OLD(m) Java_com_zaltalor_mobilescan_LoadJNIscan_##m

JNIEXPORT void JNICALL OLD(initialize)(JNIEnv *env, jobject self) { (void) env; (void) self; do_initialize(); }
JNIEXPORT void JNICALL OLD(setFolderPath)(JNIEnv *env, jobject self, jstring folder) { (void) self; do_setFolderPath(env, folder); }
JNIEXPORT jboolean JNICALL OLD(setCurScannerNew)(JNIEnv *env, jobject self, jstring name) { (void) self; return do_setCurScannerNew(env, name); }
JNIEXPORT void JNICALL OLD(setScanParam)(JNIEnv *env, jobject self, jint a, jint b, jint c, jint d) { (void) env; (void) self; do_setScanParam(a, b, c, d); }
JNIEXPORT void JNICALL OLD(startScan)(JNIEnv *env, jobject self) { (void) env; (void) self; do_startScan(); }
JNIEXPORT jboolean JNICALL OLD(cancelScan)(JNIEnv *env, jobject self) { (void) env; (void) self; return do_cancelScan(); }
JNIEXPORT jint JNICALL OLD(getScanProgress)(JNIEnv *env, jobject self, jint page) { (void) env; (void) self; return do_getScanProgress(page); }
JNIEXPORT jboolean JNICALL OLD(pageExist)(JNIEnv *env, jobject self, jint page) { (void) env; (void) self; return do_pageExist(page); }
JNIEXPORT jstring JNICALL OLD(getScanFilePath)(JNIEnv *env, jobject self, jint page, jint maxLen) { (void) self; (void) maxLen; return do_getScanFilePath(env, page); }

JNIEXPORT jobjectArray JNICALL OLD(getScannerList)(JNIEnv *env, jobject self)
{
    struct scanners s;
    s.cls = (*env)->GetObjectClass(env, self);
    find_scanners(env, &s);
    jobjectArray a = (*env)->NewObjectArray(env, s.n, s.cls, NULL);
    for (int i = 0; i < s.n; i++) (*env)->SetObjectArrayElement(env, a, i, s.items[i]);
    return a;
}

JNIEXPORT jstring JNICALL OLD(getScannerListNew)(JNIEnv *env, jobject self)
{
    struct scanners s;
    (void) self;
    s.cls = NULL;
    find_scanners(env, &s);
    return (*env)->NewStringUTF(env, s.json);
}

JNIEXPORT void JNICALL OLD(setCurScanner)(JNIEnv *env, jobject self, jobject scanner)
{
    (void) self;
    if (scanner == NULL) return;
    jclass c = (*env)->GetObjectClass(env, scanner);
    jstring ip = (jstring) (*env)->GetObjectField(env, scanner, (*env)->GetFieldID(env, c, "ipv4Addr", "Ljava/lang/String;"));
    char *s = stub_jstr(env, ip);
    stub_device_addr(env, s, g_host, sizeof g_host, &g_port);
    free(s);
}
