/*
 * Stand-in for the vendor SDK of the handheld's UHF RFID reader, a device that can't be had here.
 * The tag held to the reader is the system property uhf.epc: InventoryLables() sends m_handler a
 * msgreadepc message carrying that EPC, and nothing when no tag is held.
 */
package android.hardware.uhf.magic;

import android.os.Handler;

public class reader {

    public static Handler m_handler;
    public static int msgreadepc = 1;
    public static String m_strPCEPC = "";

    public static void InventoryLables() {
        String epc = System.getProperty("uhf.epc");
        if (epc != null && m_handler != null) {
            m_handler.obtainMessage(msgreadepc, epc).sendToTarget();
        }
    }
}
