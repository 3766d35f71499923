// Stand-in for the cipher.so build plug-in's CipherClient: each key's value comes from cipherclient.properties.
package net.idik.lib.cipher.so;

import com.eltaria.stranger.videocall.random.crypto.CryptoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * A System property cipher.KEY overrides the file's KEY. The addresses that the app decrypts
 * (ip, adtype, link) are handed out in CryptoUtils' form.
 */
public final class CipherClient {
    /**
     * Values are read once, from a classpath properties file when the class loads; the cipher.so
     * library instead returns values built into a native library and decrypted through JNI.
     */
    private static final Properties VALUES = new Properties();

    static {
        try (InputStream in = CipherClient.class.getResourceAsStream("/cipherclient.properties")) {
            VALUES.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private CipherClient() { }

    private static String value(String key) {
        // A key set in neither the System properties nor the file gives null.
        return System.getProperty("cipher." + key, VALUES.getProperty(key));
    }

    public static String ip() {
        // The file holds these three addresses as plain text, so each call encrypts the text and
        // the app's decryption gets that text back; every other accessor returns its value
        // unchanged.
        return CryptoUtils.encrypt(value("ip"));
    }

    public static String adtype() {
        return CryptoUtils.encrypt(value("adtype"));
    }

    public static String link() {
        return CryptoUtils.encrypt(value("link"));
    }

    public static String chatbroker() {
        return value("chatbroker");
    }

    public static String wsturi() {
        return value("wsturi");
    }

    public static String wturi() {
        return value("wturi");
    }

    public static String wun() {
        return value("wun");
    }

    public static String wpwd() {
        return value("wpwd");
    }

    public static String iub2() {
        return value("iub2");
    }

    public static String ncurlg() {
        return value("ncurlg");
    }

    public static String ncurld() {
        return value("ncurld");
    }

    public static String ru2() {
        return value("ru2");
    }

    public static String app_name() {
        return value("app_name");
    }

    public static String info_chat() {
        return value("info_chat");
    }

    public static String info_rtc() {
        return value("info_rtc");
    }

    public static String up_info() {
        return value("up_info");
    }

    public static String mediation_platform() {
        return value("mediation_platform");
    }

    public static String fan_platform() {
        return value("fan_platform");
    }

    public static String adx_platform() {
        return value("adx_platform");
    }

    public static String placement_full() {
        return value("placement_full");
    }

    public static String placement_banner() {
        return value("placement_banner");
    }

    public static String placement_native() {
        return value("placement_native");
    }

    public static String placement_open() {
        return value("placement_open");
    }

    public static String res_click() {
        return value("res_click");
    }

    public static String ads_type() {
        return value("ads_type");
    }

    public static String livetalk() {
        return value("livetalk");
    }

    public static String vcptcc() {
        return value("vcptcc");
    }

    public static String version_cd() {
        return value("version_cd");
    }

    public static String up_priority() {
        return value("up_priority");
    }

    public static String servicefg() {
        return value("servicefg");
    }

    public static String counternumber() {
        return value("counternumber");
    }

    public static String tcondpar() {
        return value("tcondpar");
    }

    public static String blckedcheck() {
        return value("blckedcheck");
    }

    public static String checknum() {
        return value("checknum");
    }

    public static String init() {
        return value("init");
    }

    public static String cuid() {
        return value("cuid");
    }

    public static String cuname() {
        return value("cuname");
    }

    public static String cuimg() {
        return value("cuimg");
    }

    public static String ivcall() {
        return value("ivcall");
    }

    public static String rtcjsn() {
        return value("rtcjsn");
    }

    public static String typ() {
        return value("typ");
    }

    public static String nc() {
        return value("nc");
    }

    public static String rfc() {
        return value("rfc");
    }

    public static String rjc() {
        return value("rjc");
    }

    public static String ofr() {
        return value("ofr");
    }

    public static String ans() {
        return value("ans");
    }

    public static String cdate() {
        return value("cdate");
    }

    public static String opuid() {
        return value("opuid");
    }

    public static String onam() {
        return value("onam");
    }

    public static String callid() {
        return value("callid");
    }

    public static String picurl() {
        return value("picurl");
    }

    public static String sdp() {
        return value("sdp");
    }

    public static String sdpind() {
        return value("sdpind");
    }

    public static String sdpmd() {
        return value("sdpmd");
    }

    public static String offraudio() {
        return value("offraudio");
    }

    public static String offrvedio() {
        return value("offrvedio");
    }

    public static String lpc() {
        return value("lpc");
    }

    public static String lsr() {
        return value("lsr");
    }

    public static String lclofr() {
        return value("lclofr");
    }

    public static String lclans() {
        return value("lclans");
    }

    public static String lclsetlcl() {
        return value("lclsetlcl");
    }

    public static String lclsetlcldes() {
        return value("lclsetlcldes");
    }
}
