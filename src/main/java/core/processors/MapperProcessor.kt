/*
 * Acts as an annotation processor, registered through AutoService, that turns Kotlin types
 * annotated with @Mapper into generated Kotlin source files in kapt's output directory. Each round
 * runs a fixed pipeline: collect the Kotlin @Mapper types, turn each into mapper info, register
 * all of that info, configure each mapper, register the configured results, then generate and
 * write one file per configured mapper. The configurator shares the same MapperRegistry, so every
 * mapper's info must be registered before any configuration starts.
 */
package core.processors

import com.google.auto.service.AutoService
import com.squareup.kotlinpoet.metadata.KotlinPoetMetadataPreview
import core.annotations.Mapper
import core.configurator.ConfiguredMappersRegistry
import core.configurator.MapperConfigurator
import core.generators.MapperGenerator
import core.registry.MapperRegistry
import java.io.File
import javax.annotation.processing.AbstractProcessor
import javax.annotation.processing.Processor
import javax.annotation.processing.RoundEnvironment
import javax.annotation.processing.SupportedAnnotationTypes
import javax.annotation.processing.SupportedOptions
import javax.annotation.processing.SupportedSourceVersion
import javax.lang.model.SourceVersion
import javax.lang.model.element.TypeElement

@SupportedAnnotationTypes("core.annotations.Mapper")
@SupportedSourceVersion(SourceVersion.RELEASE_11)
@SupportedOptions(MapperProcessor.KAPT_KOTLIN_GENERATED_OPTION_NAME)
@AutoService(Processor::class)
class MapperProcessor: AbstractProcessor() {

    @KotlinPoetMetadataPreview
    override fun process(
        annotations: Set<TypeElement>?,
        roundEnv: RoundEnvironment
    ): Boolean {
        // Without kapt's generated-source directory nothing can be written, so the round is
        // declined by returning false.
        val kaptKotlinGeneratedDir = processingEnv.options[KAPT_KOTLIN_GENERATED_OPTION_NAME]
            ?: return false
        val annotatedElements = roundEnv.getElementsAnnotatedWith(Mapper::class.java)
        // Rounds that contain no @Mapper elements, such as later rounds, also return false.
        if (annotatedElements.isEmpty())
            return false
        // Lets libraries loaded via the context class loader resolve against the processor's classpath
        Thread.currentThread().contextClassLoader = javaClass.classLoader
        // The Kotlin compiler puts kotlin.Metadata on the types it compiles, so this set marks
        // which elements are Kotlin types.
        val metadataElements = roundEnv.getElementsAnnotatedWith(
            processingEnv.elementUtils.getTypeElement("kotlin.Metadata")
        )
        // Only Kotlin classes carrying @Mapper are processed
        val kotlinMapperElements = metadataElements
            .intersect(annotatedElements)
            .filterIsInstance<TypeElement>()

        val mapperInfoProcessor = MapperInfoProcessor(processingEnv)
        val mapperRegistry = MapperRegistry()
        val mapperConfigurator = MapperConfigurator(mapperRegistry, processingEnv)
        val mapperInfo = kotlinMapperElements.map(mapperInfoProcessor::processMapperInterface)
        // This registration must come before the configuration step below, because the
        // configurator reads this same registry.
        mapperRegistry.register(mapperInfo)

        val configuredMappers = mapperInfo
            .map(mapperConfigurator::configureMapper)
        val configuredMappersRegistry = ConfiguredMappersRegistry()
        configuredMappersRegistry.register(configuredMappers)

        // The generator receives the registry of all configured mappers, not only the one being
        // generated.
        val mapperGenerator = MapperGenerator(configuredMappersRegistry)
        configuredMappers
            .map(mapperGenerator::generateMapper)
            .forEach { it.writeTo(File(kaptKotlinGeneratedDir)) }

        // Returning true claims the @Mapper annotation for this round.
        return true
    }

    companion object {
        /**
         * Option key under which kapt passes the directory for generated Kotlin sources.
         */
        const val KAPT_KOTLIN_GENERATED_OPTION_NAME = "kapt.kotlin.generated"
    }

}
