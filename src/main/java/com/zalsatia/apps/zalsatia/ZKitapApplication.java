/*
 * Keeps one process-wide EtkinlikBase reference, null until other code assigns it.
 */
package com.zalsatia.apps.zalsatia;

import android.app.Application;

import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikBase;

public class ZKitapApplication extends Application {
    public EtkinlikBase CurrentEtkinlik;

    public ZKitapApplication(){
        CurrentEtkinlik=null;
    }
}
