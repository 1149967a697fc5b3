package com.xxscript.engine;

/** Script-engine stand-in (stubs/): the settings of a root request; the stand-in takes none. */
public class ScriptEngineRunnerParam {
}
