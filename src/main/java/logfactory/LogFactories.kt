package logfactory

/** Console output, used while console logging is open. */
typealias ConsoleInstanceFactory = logconfig.ConsoleLogConfig

/** Output with the console closed. */
typealias InstanceFactory = logconfig.ReleaseLogConfig
