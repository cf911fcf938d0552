// Android support for a plain Maven build: run by gmavenplus (goal execute) at `initialize`,
// bindings project, session, log. Needs no Android SDK: only Debian's aapt + framework-res.apk.
//
//  1. Collects the dependency graph with Maven's own resolver, but
//     - treats as an AAR every dependency whose POM says <packaging>aar</packaging>, also where a
//       library's POM lists it without <type>aar</type> (material, constraintlayout, koin, glide...);
//     - lets the highest version asked for win (as Gradle does; Android libraries are built for
//       that), except for versions in <dependencyManagement>, which are forced.
//     An <exclusion>*:*</exclusion> on an aar-typed dependency is ignored here: it is only there so
//     that Maven's own first resolution (done before any plugin runs) does not trip over such
//     untyped AAR dependencies of that library.
//  2. Downloads everything and unpacks each AAR into target/aar/<groupId>/<artifactId>, adapting
//     its res/ (written for aapt2) to aapt v1.
//  3. Replaces the project's dependency list by the flattened result (jars as ordinary dependencies
//     with exclusion *:*, each AAR as its classes.jar + libs/*.jar with scope system) and makes
//     Maven resolve it again, so kotlinc, javac, kapt and surefire all see the AAR classes.
//     target/android-dependencies.txt lists the result and where each version came from.
//  4. Runs aapt over src/main/res + each AAR's res/ (a library before the libraries it depends on,
//     as Gradle orders them) against framework-res.apk: target/resources.ap_, R.java for the app
//     package, and for every AAR package an R.java with the symbols of its R.txt and the final ids.
//  5. Writes com/android/tools/test_config.properties for Robolectric's binary resources mode.
//
//  6. Adds stubs/ to the sources, so kotlinc and javac compile it with src/main/java.
//
// Properties (pom <properties> or -D): android.aapt (aapt), android.framework.res
// (/usr/share/android-framework-res/framework-res.apk), android.manifest (src/main/AndroidManifest.xml),
// android.res (src/main/res), android.assets (src/main/assets).
import java.util.zip.ZipFile
import org.apache.maven.RepositoryUtils
import org.apache.maven.artifact.versioning.ComparableVersion
import org.apache.maven.model.Dependency
import org.apache.maven.model.Exclusion
import org.eclipse.aether.DefaultRepositorySystemSession
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.collection.CollectRequest
import org.eclipse.aether.collection.DependencyGraphTransformer
import org.eclipse.aether.graph.DependencyNode
import org.eclipse.aether.resolution.ArtifactRequest
import org.eclipse.aether.resolution.ArtifactResolutionException

def prj = project
def repoSession = session.repositorySession
RepositorySystem system = session.container.lookup(RepositorySystem)
def repos = prj.remoteProjectRepositories
def target = new File(prj.build.directory)
def prop = { String k, String d -> session.userProperties.getProperty(k) ?: prj.properties.getProperty(k) ?: d }
def say = { String m -> log.info("[android] " + m) }
def isWildcard = { x -> x.groupId == '*' && x.artifactId == '*' }

// ---- 1. collect -----------------------------------------------------------------------------
def localRepo = repoSession.localRepository.basedir
def aarPoms = [:]
def pomSaysAar = { a ->
    aarPoms.computeIfAbsent("${a.groupId}:${a.artifactId}:${a.version}".toString()) {
        def pom = new File(localRepo, repoSession.localRepositoryManager.getPathForLocalArtifact(
                new DefaultArtifact(a.groupId, a.artifactId, '', 'pom', a.version)))
        pom.isFile() && (pom.text =~ /<packaging>\s*aar\s*<\/packaging>/).find()
    }
}
def asAar = { a -> new DefaultArtifact(a.groupId, a.artifactId, a.classifier, 'aar', a.version) }
def V = { String v -> new ComparableVersion(v) }
def ga = { a -> "${a.groupId}:${a.artifactId}".toString() }

// Versions: the highest version any library asks for wins (as in Gradle, which is what Android
// libraries are built and tested against); Maven's nearest-wins would e.g. keep lifecycle-common
// 2.0.0 next to activity 1.2.4, which needs 2.3.1. A version in <dependencyManagement> is forced.
def forced = [:]
prj.dependencyManagement?.dependencies?.each { forced[ga(it)] = it.version }
def highest = [:]
def askedBy = [:]          // g:a -> who asked for the highest version (for messages)
def changed = false
// Runs on the raw graph, before Maven's conflict resolution: a jar-typed node whose POM says aar
// becomes an aar node (so appcompat:jar:1.2.0 from material's POM and our appcompat:aar:1.3.1 are
// one library), and the highest version asked for each library is noted.
def fixTypes = { DependencyNode graph ->
    def visited = Collections.newSetFromMap(new IdentityHashMap())
    def walk
    walk = { DependencyNode n, DependencyNode parent ->
        if (!visited.add(n)) return
        def a = n.artifact
        if (a != null) {
            if (a.extension == 'jar' && !a.classifier && pomSaysAar(a)) n.artifact = asAar(a)
            def k = ga(a)
            if (!forced[k] && (!highest[k] || V(a.version) > V(highest[k]))) {
                highest[k] = a.version; changed = true
                askedBy[k] = parent?.artifact ? "${ga(parent.artifact)}:${parent.artifact.version}" : 'pom.xml'
            }
        }
        n.children.each { walk(it, n) }
    }
    walk(graph, null)
    graph
}
def collectSession = new DefaultRepositorySystemSession(repoSession)
def mavenTransformer = repoSession.dependencyGraphTransformer
collectSession.dependencyGraphTransformer =
        { node, ctx -> mavenTransformer.transformGraph(fixTypes(node), ctx) } as DependencyGraphTransformer

def types = repoSession.artifactTypeRegistry
DependencyNode root = null
for (int pass = 1; ; pass++) {
    if (pass > 10) throw new IllegalStateException("dependency versions do not settle: ${highest}")
    def collect = new CollectRequest()
    collect.rootArtifact = RepositoryUtils.toArtifact(prj.artifact)
    collect.repositories = repos
    prj.dependencies.each { md ->
        def d = RepositoryUtils.toDependency(md, types)
        if (md.type == 'aar') d = d.setExclusions(d.exclusions.findAll { !isWildcard(it) })
        def h = highest[ga(d.artifact)]
        if (h && V(h) > V(d.artifact.version)) d = d.setArtifact(d.artifact.setVersion(h))
        collect.addDependency(d)
    }
    prj.dependencyManagement?.dependencies?.each { md ->
        def d = RepositoryUtils.toDependency(md, types)
        collect.addManagedDependency(d)
        if (!d.artifact.classifier && d.artifact.extension in ['jar', 'aar'])   // same pin for untyped and typed references
            collect.addManagedDependency(d.setArtifact(new DefaultArtifact(d.artifact.groupId, d.artifact.artifactId, '',
                    d.artifact.extension == 'jar' ? 'aar' : 'jar', d.artifact.version)))
    }
    highest.each { k, v ->
        def (g, art) = k.split(':')
        ['jar', 'aar'].each { ext -> collect.addManagedDependency(new org.eclipse.aether.graph.Dependency(new DefaultArtifact(g, art, '', ext, v), '')) }
    }
    changed = false
    root = system.collectDependencies(collectSession, collect).root
    if (!changed) { say "dependency versions settled after ${pass} pass(es)"; break }
}

// depth-first post-order, reversed: every library comes before the libraries it depends on
def post = []
def seen = Collections.newSetFromMap(new IdentityHashMap())
def via = new IdentityHashMap()          // node -> the node that first pulled it in (for messages)
def visit
visit = { DependencyNode n ->
    if (!seen.add(n)) return
    n.children.each { c -> if (!via.containsKey(c)) via[c] = n; visit(c) }
    post << n
}
root.children.each { visit(it) }
def nodes = post.reverse().unique { n -> def a = n.artifact; "${a.groupId}:${a.artifactId}:${a.extension}:${a.classifier}" }
def trail = { DependencyNode n ->
    def t = []
    for (def x = n; x != null && x != root; x = via[x]) t.add(0, "${x.artifact.groupId}:${x.artifact.artifactId}:${x.artifact.version}")
    t.join(' <- ')
}
def resolve = { a -> system.resolveArtifact(repoSession, new ArtifactRequest(a, repos, null)).artifact.file }

// ---- 2. resolve ------------------------------------------------------------------------------
def entries = nodes.collect { n ->
    def a = n.artifact
    [node: n, artifact: a, aar: a.extension == 'aar', scope: n.dependency.scope ?: 'compile']
}
def failures = []
entries.each { e ->
    if (e.scope == 'system') { e.file = e.node.artifact.file; return }
    try {
        e.file = resolve(e.artifact)
    } catch (ArtifactResolutionException ex) {
        if (!e.aar && e.artifact.extension == 'jar') {
            try {   // jar-typed, POM without <packaging>aar</packaging>, but only an .aar exists
                e.file = resolve(asAar(e.artifact)); e.artifact = asAar(e.artifact); e.aar = true; return
            } catch (ArtifactResolutionException ignored) { }
        }
        def k = ga(e.artifact)
        failures << "${e.artifact}  (path: ${trail(e.node).split(' <- ').reverse().join(' <- ')}" +
                (askedBy[k] ? "; version ${e.artifact.version} asked for by ${askedBy[k]})" : ')')
    }
}
if (failures) throw new IllegalStateException("cannot resolve:\n  " + failures.join('\n  '))

// ---- 3. unpack AARs, flatten the dependency list ---------------------------------------------
def aarRoot = new File(target, 'aar')
def unpack = { File zip, File dir ->
    def stamp = new File(dir, '.unpacked')
    def id = "v4:${zip.absolutePath}:${zip.length()}:${zip.lastModified()}".toString()
    if (stamp.isFile() && stamp.text == id) return false
    dir.deleteDir(); dir.mkdirs()
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { ze ->
            def out = new File(dir, ze.name)
            if (!out.canonicalPath.startsWith(dir.canonicalPath + File.separator)) return
            if (ze.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { os -> z.getInputStream(ze).withCloseable { os << it } }
        }
    }
    // AAR resources are written for aapt2; make them acceptable to aapt (v1):
    //  - <id name="x"/> shorthand -> <item type="id" name="x"/>
    //  - format="..." on a framework attr inside <declare-styleable> (<attr format="float" name="android:alpha"/>)
    //    reads as a redefinition to aapt v1 ("Attribute "android:alpha" has already been defined")
    def resDir = new File(dir, 'res')
    if (resDir.isDirectory()) resDir.eachDirMatch(~/values.*/) { vd ->
        vd.eachFileMatch(~/.*\.xml/) { f ->
            def t = f.getText('UTF-8')
            def t2 = t.replaceAll(/<id\s+name="([^"]+)"\s*(\/>|>\s*<\/id>)/, '<item type="id" name="$1"/>')
            t2 = t2.replaceAll(/<attr\b[^>]*>/) { String tag -> tag.contains('name="android:') ? tag.replaceAll(/\s+format="[^"]*"/, '') : tag }
            if (t2 != t) f.setText(t2, 'UTF-8')
        }
    }
    //  - a forward reference "@id/x" (x declared further down with "@+id/x") is an error for aapt v1:
    //    "@+id/x" means the same and declares x if needed
    if (resDir.isDirectory()) resDir.eachDir { rd ->
        if (rd.name.startsWith('values')) return
        rd.eachFileMatch(~/.*\.xml/) { f ->
            def t = f.getText('UTF-8')
            def t2 = t.replaceAll(/"@id\//, '"@+id/')
            if (t2 != t) f.setText(t2, 'UTF-8')
        }
    }
    stamp.text = id
    true
}
def noTransitive = { d -> def x = new Exclusion(); x.groupId = '*'; x.artifactId = '*'; d.addExclusion(x); d }
def pkgOf = { File mf -> mf.isFile() ? ((mf.text =~ /(?s)<manifest\b[^>]*?\bpackage\s*=\s*"([^"]+)"/).with { it.find() ? it.group(1) : null }) : null }
def deps = []
def aars = []
entries.each { e ->
    def a = e.artifact
    if (e.aar) {
        def dir = new File(aarRoot, "${a.groupId}/${a.artifactId}${a.classifier ? '-' + a.classifier : ''}")
        unpack(e.file, dir)
        def jars = []
        if (new File(dir, 'classes.jar').isFile()) jars << new File(dir, 'classes.jar')
        (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort() ?: []).each { jars << it }
        jars.each { jar ->
            def d = new Dependency()
            d.groupId = a.groupId
            d.artifactId = jar.name == 'classes.jar' ? a.artifactId : "${a.artifactId}__${jar.name - '.jar'}"
            d.version = a.version
            d.classifier = a.classifier ?: null
            d.scope = 'system'
            d.systemPath = jar.absolutePath
            deps << noTransitive(d)
        }
        def res = new File(dir, 'res')
        if (e.scope == 'test') return          // test-only AARs (androidx.test:monitor, ...): classes only
        def rtxt = new File(dir, 'R.txt')
        aars << [id: "${a.groupId}:${a.artifactId}:${a.version}", pkg: pkgOf(new File(dir, 'AndroidManifest.xml')),
                 res: res.isDirectory() && res.list().length > 0 ? res : null, rtxt: rtxt.isFile() ? rtxt : null]
    } else {
        def d = new Dependency()
        d.groupId = a.groupId; d.artifactId = a.artifactId; d.version = a.version
        d.classifier = a.classifier ?: null
        d.type = e.node.artifact.getProperty('type', a.extension)
        d.scope = e.scope
        if (e.scope == 'system') d.systemPath = e.file.absolutePath
        deps << noTransitive(d)
    }
}
prj.model.dependencies = deps
new File(target, 'android-dependencies.txt').text = entries.collect { e ->
    def a = e.artifact
    def k = ga(a)
    "${k}:${a.extension}${a.classifier ? ':' + a.classifier : ''}:${a.version}:${e.scope}" +
            (forced[k] ? '  (forced by dependencyManagement)' : askedBy[k] ? "  (version from ${askedBy[k]})" : '')
}.join('\n') + '\n'

prj.dependencyArtifacts = null      // makes Maven resolve the new list before the next plugin runs
say "${entries.size()} dependencies, ${aars.size()} of them AARs, unpacked in ${aarRoot}"

// ---- 4. aapt: R.java for the app and library packages, resources.ap_ --------------------------
def base = prj.basedir
def manifest = new File(base, prop('android.manifest', 'src/main/AndroidManifest.xml'))
def resDir = new File(base, prop('android.res', 'src/main/res'))
def assetsDir = new File(base, prop('android.assets', 'src/main/assets'))
def rDir = new File(target, 'generated-sources/r')
def apk = new File(target, 'resources.ap_')
def appPkg = pkgOf(manifest)
if (!appPkg) throw new IllegalStateException("no package=\"...\" in ${manifest}")
// Library R classes: AAR classes read their own R (androidx.appcompat.R, ...). AGP regenerates those
// from each AAR's R.txt (symbol names) with the ids of the final resource table; done below from
// aapt's --output-text-symbols. Only AARs without an R.txt get aapt's full R (--extra-packages).
def libPkgs = [:]
aars.each { if (it.pkg && it.pkg != appPkg) libPkgs.get(it.pkg, []) << it.rtxt }
def extra = libPkgs.findAll { k, v -> v.contains(null) }.keySet() as List
def symDir = new File(target, 'aapt-symbols')
def cmd = [prop('android.aapt', 'aapt'), 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest.path]
if (resDir.isDirectory()) cmd += ['-S', resDir.path]
aars.findAll { it.res }.each { cmd += ['-S', it.res.path] }
if (assetsDir.isDirectory()) cmd += ['-A', assetsDir.path]
cmd += ['-I', prop('android.framework.res', '/usr/share/android-framework-res/framework-res.apk'),
        '-J', rDir.path, '-F', apk.path, '--output-text-symbols', symDir.path]
if (extra) cmd += ['--extra-packages', extra.join(':')]
cmd = cmd.collect { it.toString() }

def writeLibraryRs = {
    def table = [:]
    new File(symDir, 'R.txt').eachLine { line ->
        def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
        if (m.matches()) table["${m.group(2)}/${m.group(3)}".toString()] = m.group(4)
    }
    def written = 0
    libPkgs.each { pkg, rtxts ->
        if (pkg in extra) return
        def classes = new TreeMap()
        rtxts.findAll { it.length() > 0 }.each { f ->
            f.eachLine { line ->
                def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) .*$/
                if (!m.matches()) return
                def value = table["${m.group(2)}/${m.group(3)}".toString()]
                if (value == null) return          // symbol of a dependency version we did not pick
                classes.get(m.group(2), new TreeMap())[m.group(3)] =
                        "        public static final ${m.group(1)} ${m.group(3)} = ${value};"
            }
        }
        if (classes.isEmpty()) return             // no resources: nothing refers to this R
        def out = new File(rDir, pkg.replace('.', '/') + '/R.java')
        out.parentFile.mkdirs()
        out.withWriter('UTF-8') { w ->
            w << "/* Generated by src/build/android.groovy from the AAR's R.txt and aapt's final ids. */\n"
            w << "package ${pkg};\n\npublic final class R {\n    private R() {}\n"
            classes.each { type, fields ->
                w << "    public static final class ${type} {\n        private ${type}() {}\n"
                fields.values().each { w << it << '\n' }
                w << "    }\n"
            }
            w << "}\n"
        }
        written++
    }
    written
}

// up to date? (same command, and no input file newer than the outputs)
def cmdFile = new File(target, 'aapt.cmd')
def newest = 0L
[manifest, resDir, assetsDir].findAll { it.exists() }.each { f ->
    newest = Math.max(newest, f.lastModified())
    if (f.isDirectory()) f.eachFileRecurse { newest = Math.max(newest, it.lastModified()) }
}
def fingerprint = (cmd + aars.collect { it.id }).join('\n')
def upToDate = apk.isFile() && rDir.isDirectory() && cmdFile.isFile() && cmdFile.text == fingerprint &&
        apk.lastModified() >= newest
if (upToDate) {
    say "aapt: up to date"
} else {
    rDir.deleteDir(); rDir.mkdirs(); symDir.mkdirs(); apk.delete(); cmdFile.delete()
    def t0 = System.currentTimeMillis()
    def proc = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    def out = proc.inputStream.text
    if (proc.waitFor() != 0) {
        out.eachLine { log.error(it) }
        throw new IllegalStateException("aapt failed (exit ${proc.exitValue()}): ${cmd.join(' ')}")
    }
    def libs = writeLibraryRs()
    cmdFile.text = fingerprint
    say "aapt: ${aars.count { it.res }} library res dirs, R for ${appPkg} + ${libs} library packages from R.txt" +
            (extra ? " + ${extra.size()} full (no R.txt: ${extra})" : '') + ", ${System.currentTimeMillis() - t0} ms"
}
prj.addCompileSourceRoot(rDir.path)

// ---- 5. Robolectric: binary resources -------------------------------------------------------
def cfg = new File(prj.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def p = new Properties()
p.setProperty('android_merged_manifest', manifest.absolutePath)
p.setProperty('android_resource_apk', apk.absolutePath)
p.setProperty('android_custom_package', appPkg)
cfg.withWriter { p.store(it, 'written by src/build/android.groovy') }

// ---- 6. Sources: src/main/java plus stubs/ ---------------------------------------------------
prj.addCompileSourceRoot(new File(base, 'stubs').path)
