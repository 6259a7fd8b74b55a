package yt.DeepHost.Custom_ListView.tools;

/** The live test setting that Config_ListView holds. */
public class LiveTest {
}
