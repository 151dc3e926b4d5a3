/*
 * Calls UserFunctions against the local RecetasServer, which records each posted form in order,
 * and checks both the fields sent and the JSON answers. A stopped server or a non-JSON body gives
 * null instead of an exception.
 */
package com.misaza.recetas.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.RecetasServer;

/** Server requests: each posts its tag and fields and hands back the server's JSON, or null. */
@RunWith(RobolectricTestRunner.class)
public class UserFunctionsTest {

    @Before
    public void setUp() throws Exception {
        RecetasServer.start();
        // posted is static and outlives each test, so it is cleared before every one.
        RecetasServer.posted.clear();
    }

    private static Map<String, String> form(String... pairs) {
        Map<String, String> form = new HashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            form.put(pairs[i], pairs[i + 1]);
        }
        return form;
    }

    @Test
    public void requestsReachTheServerWithTheirTagAndFields() throws Exception {
        UserFunctions userFunctions = new UserFunctions();
        assertEquals(1, userFunctions.sendRate("7", "4").getInt("success"));

        // The password holds a space, an ampersand and an accent, so the check shows the form
        // encoding keeps them intact. The server answers login with an unknown tag message.
        JSONObject login = userFunctions.loginUser("ana@recetas.example", "clave & más");
        assertEquals("Tag desconocido: login", login.getString("error_msg"));

        // getPublicidad answers error 0 with a code for app 6 and error 1 for app 9.
        JSONObject publi = userFunctions.getPublicidad("1", 6);
        assertEquals(0, publi.getInt("error"));
        assertEquals("MERMELADA-2026", publi.getString("codigo"));
        assertEquals(1, userFunctions.getPublicidad("1", 9).getInt("error"));
        assertEquals(13, userFunctions.getRecetas("2026-12-17").length());

        List<Map<String, String>> posted = RecetasServer.posted;
        assertEquals(form("tag", "rate", "idPerfil", "7", "rate", "4"), posted.get(0));
        assertEquals(form("tag", "login", "email", "ana@recetas.example", "password", "clave & más"), posted.get(1));
        // The publicity request posts no tag, only tipo and idApp. Entry 3, the second publicity
        // request, is not checked.
        assertEquals(form("tipo", "1", "idApp", "6"), posted.get(2));
        assertEquals(form("tag", "getRecetas", "fecha", "2026-12-17"), posted.get(4));
    }

    @Test
    public void aFailedRequestOrAnswerGivesNull() throws Exception {
        // The banner path serves an image rather than JSON, so the parser returns null.
        String banner = System.getProperty("recetas.url").replace("/recetas", "/img/banner.png");
        assertNull(new JSONParser().getJSONArrayFromUrl(banner, new ArrayList<NameValuePair>()));
        RecetasServer.stop();
        try {
            // With the server stopped, ping and getRecetas both give null, and restarting it in
            // finally keeps it running for later tests.
            assertNull(new UserFunctions().ping());
            assertNull(new UserFunctions().getRecetas(""));
        } finally {
            RecetasServer.start();
        }
    }
}
