// Stand-in for the messaging SDK's listener of inputs captured in an in-app message.
package com.pritevan.feature.inappmessage.model;

import com.pritevan.feature.sendevent.model.property.PropertyValue;

import java.util.Map;

public interface InAppMessageInputsListener {
    void inputsCaptured(String eventName, Map<String, ? extends PropertyValue> inputs);
}
