package com.ixberel.rainyphotoframes.Quotes_Files;

import d.c.a.a.a.e.c_2;
import d.c.a.b.e_2;
import d.c.a.b.f;

public class Global extends c.l.b_2 {

    @Override
    public void onCreate() {
        super.onCreate();

        // Build the image loader configuration.
        f.b_2 config = new f.b_2(getApplicationContext());
        config.u(3);
        config.v(3);
        config.t(2000000);
        config.p();
        config.q(new c_2());
        config.r();
        // Built once after all setter calls; only this built configuration reaches the shared
        // instance initialized below.
        f config2 = config.o();

        // Initialize the shared loader instance with the configuration.
        e_2.e().i(config2);
    }

}
