# Usage: aar.sh TARGET DEPENDENCY... Maven puts no AAR on a class path: this unpacks each AAR's
# classes into TARGET/classes and writes its R class from its R.txt under TARGET/aar-r, every
# resource with a unique non-zero id, styleable indexes and arrays with their values.
set -e
target=$1
shift
n=$((0x7f000001))
mkdir -p "$target/classes"
for aar in "$@"; do
    [[ $aar == *.aar ]] || continue
    d=$target/aar/$(basename "$aar" .aar)
    mkdir -p "$d"
    (cd "$d" && jar xf "$aar" classes.jar R.txt AndroidManifest.xml)
    [ -f "$d/classes.jar" ] && (cd "$target/classes" && jar xf "$d/classes.jar")
    [ -s "$d/R.txt" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
    mkdir -p "$target/aar-r/${pkg//.//}"
    n=$(awk -v pkg="$pkg" -v n="$n" -v out="$target/aar-r/${pkg//.//}/R.java" '
        BEGIN { print "package " pkg ";\npublic final class R {" > out }
        $2 != type { if (type != "") print "}" > out; type = $2; print "public static final class " type " {" > out }
        $1 == "int[]" { v = $0; sub(/^[^{]*/, "", v); print "public static int[] " $3 " = " v ";" > out; next }
        { print "public static int " $3 " = " (type == "styleable" ? $4 : n++) ";" > out }
        END { print "}\n}" > out; print n }' "$d/R.txt")
done
