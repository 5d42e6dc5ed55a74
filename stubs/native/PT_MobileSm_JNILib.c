/*
 * Stand-in for libPT_MobileSm_JNILib.so, the printer status monitor behind
 * com.pt.mobileapp.jnilib.LoadSmLLD. GetPrinterDynamicStatus(ip) asks the device at ip (a MAC
 * means the printer's access point, setting pt.printer.ap) for its state (STATUS, see
 * stub_common.h) and returns {"status":<code>,"toner":<percent>,"tonerLow":<level>}, the codes
 * being those that the app's StatusDialogUtil shows; "" when the device does not answer.
 */
#include "stub_common.h"

JNIEXPORT jstring JNICALL Java_com_pt_mobileapp_jnilib_LoadSmLLD_GetPrinterDynamicStatus(JNIEnv *env, jobject self, jstring ip)
{
    (void) self;
    char *s = stub_jstr(env, ip), host[256], line[256], out[256] = "";
    int port, code, toner, low;
    stub_device_addr(env, s, host, sizeof host, &port);
    free(s);
    if (stub_ask(host, port, "STATUS\n", line, sizeof line, 3000) == 0
            && sscanf(line, "STATUS %d %d %d", &code, &toner, &low) == 3) {
        snprintf(out, sizeof out, "{\"status\":%d,\"toner\":%d,\"tonerLow\":%d}", code, toner, low);
    }
    return (*env)->NewStringUTF(env, out);
}
