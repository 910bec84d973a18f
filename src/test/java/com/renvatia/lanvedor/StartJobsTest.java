package com.renvatia.lanvedor;

/** The start command as a test of the first-start job in the suite (Surefire's default includes skip StartApp). */
public class StartJobsTest extends StartApp {
}
