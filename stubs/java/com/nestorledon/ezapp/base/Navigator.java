// Stand-in for the EZ App framework's navigator type handed to navigation adapters.
package com.nestorledon.ezapp.base;

public interface Navigator {
}
