/*
 * install must run in each test before the app looks for WeChat, since Robolectric resets the
 * package manager between tests. answer packs a BaseResp into a bundle and sends it with
 * MMessageActV2 from a context that reports the com.tencent.mm package. It returns the activity
 * intent that this send recorded, and the caller builds the target activity from that intent.
 */
package com.telravik.online.shopping.youmi.wxapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: plays the WeChat app, which can't be had here. It is "installed" with the WeChat app's
 * public signing certificate (the one the WeChat SDK checks for), and it hands its answers to the
 * app's wxapi activities the way the WeChat app does, through the SDK's message channel.
 */
public final class WeChatApp {
    /**
     * Signature(String) reads this as hex, two characters per byte. Changing any character changes
     * the signature the installed package reports.
     */
    private static final String CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302"
            + "383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355"
            + "040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564"
            + "313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f"
            + "706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a17"
            + "0d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f"
            + "6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f"
            + "6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e742047"
            + "75616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e06035504"
            + "03130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb13"
            + "23670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859"
            + "e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c37355"
            + "0ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c"
            + "8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad"
            + "341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93e"
            + "ce5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    private WeChatApp() {
    }

    /**
     * Registers the package only with Robolectric's shadow package manager. Nothing is launched,
     * so WeChat exists solely as package info with a signature.
     */
    public static void install() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(CERTIFICATE)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The intent that brings WeChat's answer to the given activity of the app (e.g. ".wxapi.WXPayEntryActivity"). */
    public static Intent answer(BaseResp resp, String activity) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The activity argument is appended to the package name, so it must start with a dot: for
        // a package p, ".wxapi.WXEntryActivity" targets p.wxapi.WXEntryActivity.
        args.targetClassName = app.getPackageName() + activity;
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // MMessageActV2.send takes the sender's package from this context. Overriding
        // getPackageName makes the receiving activity see the message as coming from
        // com.tencent.mm rather than from the app itself.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // Robolectric records the activity start instead of running it. getNextStartedActivity
        // removes that intent from the queue and gives null if send started nothing.
        return shadowOf(app).getNextStartedActivity();
    }
}
