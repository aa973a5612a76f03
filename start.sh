#!/usr/bin/env bash
# Starts the program as an RCP application in Equinox: builds the plug-in and lays out the
# platform bundles (mvn package into target/pms), wraps the jars that the workbench needs but that
# are not served as usable bundles (Batik's CSS parser, JXPath), writes the Equinox configuration
# and runs com.syvedex.pms.application through the Equinox launcher, which ends the JVM when the
# application ends. Needs a display (DISPLAY, or xvfb-run).
# The service tree's database (pms.mv.db) is kept in the folder it is started from; the
# preferences and the workbench layout in ~/.com.syvedex.pms.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
pms=$here/target/pms

mvn -B -q -f "$here/pom.xml" -DskipTests package

# wrap NAME VERSION JAR...: plain jars as one bundle that exports all their packages (the CSS SAC
# API at its own version, 1.3.0) and imports what it uses only where that is there
wrap() {
	local name=$1 version=$2 dir=$pms/wrap/$1
	shift 2
	rm -rf "$dir" && mkdir -p "$dir/classes"
	for jar in "$@"; do (cd "$dir/classes" && unzip -q -o "$jar"); done
	rm -rf "$dir/classes/META-INF"
	{
		printf 'Manifest-Version: 1.0\nBundle-ManifestVersion: 2\n'
		printf 'Bundle-SymbolicName: %s\nBundle-Version: %s\nDynamicImport-Package: *\n' "$name" "$version"
		printf 'Export-Package: '
		(cd "$dir/classes" && find . -name '*.class' -printf '%h\n') | sort -u | sed 's|^\./||; s|/|.|g' |
			awk -v v="$version" '{ printf "%s%s;version=\"%s\"", (NR > 1 ? ",\n " : ""), $0, ($0 ~ /^org\.w3c\.css/ ? "1.3.0" : v) }'
		printf '\n'
	} > "$dir/MANIFEST.MF"
	jar --create --file "$pms/plugins/${name}_$version.jar" --manifest "$dir/MANIFEST.MF" -C "$dir/classes" .
}
wrap org.apache.batik.css 1.17.0 "$pms"/wrap/batik-*.jar "$pms"/wrap/xmlgraphics-commons-*.jar "$pms"/wrap/xml-apis-ext-*.jar
wrap org.apache.commons.jxpath 1.3.0 "$pms"/wrap/commons-jxpath-*.jar

# the Equinox configuration: every bundle in plugins/ but the framework and the launcher
osgi=$(ls "$pms"/plugins/org.eclipse.osgi-*.jar)
launcher=$(ls "$pms"/plugins/org.eclipse.equinox.launcher-*.jar)
bundles=
for jar in "$pms"/plugins/*.jar; do
	[ "$jar" = "$osgi" ] || [ "$jar" = "$launcher" ] && continue
	case "${jar##*/}" in
		org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) start=@2:start ;;
		org.eclipse.core.runtime-*) start=@start ;;
		*) start= ;;
	esac
	bundles="$bundles${bundles:+,}reference:file:$jar$start"
done
mkdir -p "$pms/configuration"
cat > "$pms/configuration/config.ini" <<EOF
osgi.bundles=$bundles
osgi.bundles.defaultStartLevel=4
eclipse.product=com.syvedex.pms.product
eclipse.application=com.syvedex.pms.application
EOF

exec java -Dfile.encoding=GBK -Djava.library.path="$here/target/native" -Dosgi.framework="file:$osgi" -jar "$launcher" \
	-configuration "$pms/configuration" -clean -data "$HOME/.com.syvedex.pms" -consoleLog "$@"
