package com.cyleno.mediation;

import android.content.Context;
import android.view.View;

import com.cyleno.common.android.Proguard;

/**
 * Test banner provider that immediately reports either a failure or a load to its listener.
 * A single argument to init sets whether a failure is simulated.
 */
public class TestBannerProvider implements Proguard.KeepMethods, BannerProvider {

    private MediationListener listener;

    // Context from the last load call.
    private Context context;

    // When true, load reports NO_FILL; otherwise it reports a successful load.
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private boolean simulateFailure = true;

    public TestBannerProvider() { }

    public void init(Object... args) {
        if(args.length == 1) {
            // args[0] must be a String. "true" in any case gives true; any other text gives false.
            // With any other number of args, the default true stays.
            simulateFailure = Boolean.parseBoolean((String)args[0]);
        }
    }

    @Override
    public void load(Context context) {
        this.context = context;
        // Without a listener, load reports nothing. With one, the result is reported
        // synchronously, inside load.
        if(listener != null) {
            if (simulateFailure) {
                listener.onFailedToLoad(MediationError.NO_FILL);
            } else {
                listener.onLoaded("TestBannerProvider");
            }
        }
    }

    @Override
    public void pause() { }

    @Override
    public void resume() { }

    @Override
    public void destroy() { }

    @Override
    public AdView2 getView(){
        // Returns a new empty view on every call.
        return new AdView2() {
            @Override
            public void replaceRefreshTick(View refreshIcon) { }

            @Override
            public void hideRefreshTick() { }

            @Override
            public void showRefreshTick() { }

            @Override
            public View getView() {
                return new View(context);
            }
        };
    }

    @Override
    public void setListener(MediationListener listener) {
        this.listener = listener;
    }
}
