/*
 * Reports annotation-processing warnings through the environment's messager and can add the
 * failing mapper method's location to the message.
 */
package core.logger

import core.processors.MapperInfo
import core.processors.MapperMethodInfo

import javax.annotation.processing.ProcessingEnvironment
import javax.tools.Diagnostic

object Logger {
    fun warn(env: ProcessingEnvironment, message: String) {
        env.messager.printMessage(Diagnostic.Kind.WARNING, message)
    }

    fun warn(env: ProcessingEnvironment, message: String, methodInfo: MapperMethodInfo, mapperInfo: MapperInfo) {
        // The location is appended as the interface's full name plus the method name, for example
        // " at com.x.UserMapper.toDto".
        warn(env, message + " at " + mapperInfo.superInterface.toFQNString() + '.' + methodInfo.name)
    }
}
