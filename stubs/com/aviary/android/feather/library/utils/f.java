// Stand-in for the options that the Aviary SDK's image loader takes (shrunk name f), which no registry
// serves. The code hands a new one over unchanged, so it holds nothing.
package com.aviary.android.feather.library.utils;

public final class f {
}
