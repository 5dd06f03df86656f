/*
 * Sends a server request and routes its reply to one statically held callback. a(boolean) builds
 * the request bean, passing a non-null value only when silent, and the nested listener turns the
 * reply into a callback call. The callback must be set through a(callback) before the reply
 * arrives, or the reply is dropped.
 */
package com.huawei.updatesdk.download;

import apkmanager.stringen.v1.H7eed4a13;

public class f {
    /**
     * Shared by all requests. Each a(callback) call replaces the previous one, and setting null
     * stops delivery.
     */
    private static com.huawei.updatesdk.service.otaupdate.b callback;

    public static com.huawei.updatesdk.service.otaupdate.b a() {
        return callback;
    }

    public static void a(com.huawei.updatesdk.service.otaupdate.b callback) {
        f.callback = callback;
    }

    public static void a(boolean silent) {
        com.huawei.updatesdk.b.g.b.a(new com.huawei.updatesdk.service.appmgr.bean.a(silent ? com.huawei.updatesdk.service.otaupdate.f.e().c() : null), new a(silent));
    }

    public static class a implements com.huawei.updatesdk.a.b.c.c.a {
        /**
         * Remembered per request, so the reply handler knows whether the request was silent.
         */
        private boolean silent;

        public a(boolean silent) {
            this.silent = silent;
        }

        /**
         * Left empty; all reply handling is in b.
         */
        @Override
        public void a(com.huawei.updatesdk.a.b.c.c.c serverRequest, com.huawei.updatesdk.a.b.c.c.d serverResponse) {
        }

        @Override
        public void b(com.huawei.updatesdk.a.b.c.c.c serverRequest, com.huawei.updatesdk.a.b.c.c.d serverResponse) {
            // With no registered callback the reply is ignored.
            if (f.a() == null) {
                return;
            }
            if (serverResponse instanceof com.huawei.updatesdk.service.appmgr.bean.b) {
                com.huawei.updatesdk.service.appmgr.bean.b responseBean = (com.huawei.updatesdk.service.appmgr.bean.b) serverResponse;
                // When f() is false, the response's d() value goes to the callback's b method
                // instead of a.
                if (!responseBean.f()) {
                    f.a().b(serverResponse.d());
                    return;
                }
                com.huawei.updatesdk.service.appmgr.bean.c resultBean = responseBean.g();
                if (resultBean == null) {
                    f.a().a(serverResponse.d());
                    return;
                }
                // Only non-silent requests pass resultBean.d() on before the bean is delivered.
                if (!this.silent) {
                    com.huawei.updatesdk.b.e.e.a(H7eed4a13._se_v1("").intern()).a(resultBean.d());
                }
                f.a().a(resultBean);
                return;
            }
            // Any other response type is handled like a missing result bean: only its d() value is
            // reported.
            f.a().a(serverResponse.d());
        }
    }
}
