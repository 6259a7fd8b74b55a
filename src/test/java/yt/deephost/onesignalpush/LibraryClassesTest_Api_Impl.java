package yt.deephost.onesignalpush;

/** The generated implementation that ObjectUtils.createImplementation finds for LibraryClassesTest.Api. */
public class LibraryClassesTest_Api_Impl implements LibraryClassesTest.Api {
}
