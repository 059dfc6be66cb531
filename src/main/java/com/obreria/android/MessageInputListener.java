/*
 * Receives inputs captured from an in-app message and only writes the event name and the captured
 * value map to the debug log.
 */
package com.obreria.android;

import com.pritevan.feature.inappmessage.model.InAppMessageInputsListener;
import com.pritevan.feature.sendevent.model.property.PropertyValue;

import java.util.Map;

import timber.log.Timber;

public class MessageInputListener implements InAppMessageInputsListener {

    @Override
    public void inputsCaptured(String s, Map<String, ? extends PropertyValue> map) {
        Timber.d("Received event= %s. Captured inputs: %s", s, map);
    }


}
