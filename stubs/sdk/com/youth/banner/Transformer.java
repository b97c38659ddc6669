// Stand-in for youth banner 1.4.x's page animations (not served): only the plain slide the app asks for.
package com.youth.banner;

public enum Transformer {
    Default
}
