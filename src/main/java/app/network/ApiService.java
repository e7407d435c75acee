package app.network;

import e.a.g_2;

import j.c0;
import j.f0;

import m.r.k_2;
import m.r.o;
import m.r.t;

public interface ApiService {
    /**
     * Declares the request body as JSON.
     */
    @k_2("Content-Type: application/json")
    @o("/request")
    g_2<f0> sendRequest(@t("itc") String category, @t("app") String app, @m.r.a_2 c0 requestBody);
}
