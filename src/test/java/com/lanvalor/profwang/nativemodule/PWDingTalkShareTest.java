/*
 * Tests the PWDingTalkShare module where the share app reports as not installed. registerApp sets
 * Config.APP_ID from the call's appId or, when the call has none, from the widget's config.xml. A
 * share made before registration answers false. After registration, a share sends nothing until
 * onGetShareCode passes the result back to that share's context.
 */
package com.lanvalor.profwang.nativemodule;

import static org.junit.Assert.assertEquals;

import com.lanvalor.ModuleCase;
import com.lanvalor.profwang.nativemodule.PWDingTalkShare.Config;
import com.lanvalor.profwang.nativemodule.PWDingTalkShare.PWDingTalkShare;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** DingTalk is not installed here (the SDK stand-in says so). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class PWDingTalkShareTest extends ModuleCase {

    @Test
    public void registerAppTakesTheAppIdFromTheCallOrFromTheWidgetConfig() throws Exception {
        // The appId comes straight from the call.
        assertEquals("{\"status\":true}", last(open("PWDingTalkShare", "registerApp", "{\"appId\":\"dd123\"}")).toString());
        assertEquals("dd123", Config.APP_ID);
        // A config.xml under files/widget holds a feature named after the module with an appId
        // param. The following registerApp, which has no appId, takes its value from this file.
        File config = new File(activity.getFilesDir(), "widget/config.xml");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), ("<widget><feature name=\"PWDingTalkShare\"><param name=\"appId\" value=\"ddFromConfig\"/>"
                + "</feature></widget>").getBytes(StandardCharsets.UTF_8));
        call("registerApp", "{}");
        assertEquals("ddFromConfig", Config.APP_ID);
    }

    @Test
    public void dingTalkIsNotInstalledNorSupportingTheApi() throws Exception {
        open("PWDingTalkShare", "registerApp", "{\"appId\":\"dd123\"}");
        // These _sync methods return a value. HybridExample.call records it as a reply under
        // returned, as its toString, hence the string false.
        assertEquals("{\"returned\":\"false\"}", last(call("isDingTalkInstalled_sync", "{}")).toString());
        assertEquals("{\"returned\":\"false\"}", last(call("isDingTalkSupportOpenAPI_sync", "{}")).toString());
    }

    @Test
    public void aShareBeforeRegisterAppAnswersFalse() throws Exception {
        // A fresh module's first call is a share, with no registerApp before it.
        assertEquals("{\"status\":false}", last(open("PWDingTalkShare", "shareTextToDingTalk", "{\"text\":\"hi\"}")).toString());
    }

    @Test
    public void aShareAnswersOnlyWithTheShareResult() throws Exception {
        open("PWDingTalkShare", "registerApp", "{\"appId\":\"dd123\"}");
        UZModuleContext share = call("shareWebToDingTalk", "{\"title\":\"Issue\",\"pageURL\":\"https://example.com/i/1\"}");
        // The share call itself sends no reply.
        assertEquals(0, share.replies.size());
        ((PWDingTalkShare) module).onGetShareCode(-2);
        assertEquals("{\"error\":{\"code\":-2},\"ret\":{\"status\":false}}", last(share).toString());
        ((PWDingTalkShare) module).onGetShareCode(7);
        assertEquals("{\"error\":{\"code\":-3},\"ret\":{\"status\":false}}", last(share).toString());
        ((PWDingTalkShare) module).onGetShareCode(0);
        assertEquals("{\"error\":{\"code\":0},\"ret\":{\"status\":true}}", last(share).toString());
    }

    @Test
    public void openDingTalkAnswersTrueOnceRegistered() throws Exception {
        open("PWDingTalkShare", "registerApp", "{\"appId\":\"dd123\"}");
        // openDingTalk answers true once registered, even though the checks above report the app
        // as not installed.
        assertEquals("{\"status\":true}", last(call("openDingTalk", "{}")).toString());
    }
}
