// Stand-in for AppLovin MAX's adapter API: the custom network's settings MAX initialises it with.
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

public interface MaxAdapterInitializationParameters {
    Bundle getServerParameters();
}
