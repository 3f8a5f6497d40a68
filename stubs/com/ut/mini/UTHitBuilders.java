// Stand-in for the UT analytics SDK's hit builders.
package com.ut.mini;

import java.util.LinkedHashMap;
import java.util.Map;

public class UTHitBuilders {
    public static class UTControlHitBuilder {
        private final Map<String, String> properties = new LinkedHashMap<>();

        public UTControlHitBuilder(String pageName, String controlName) {
            properties.put("page", pageName);
            properties.put("control", controlName);
        }

        public UTControlHitBuilder setProperty(String key, String value) {
            properties.put(key, value);
            return this;
        }

        public UTControlHitBuilder setProperties(Map<String, String> values) {
            properties.putAll(values);
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(properties);
        }
    }
}
