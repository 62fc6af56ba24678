#!/usr/bin/env bash
# Build step (run by pom.xml in generate-sources): puts the unpacked AARs' classes on the class
# paths, compiles the Android resources with Debian's aapt into target/resources.apk and R, and
# writes Robolectric's test_config.properties.
# Arguments: <basedir> <target dir>
set -euo pipefail
base=$1
target=$2
aars=$target/aars
framework=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"

# Each AAR is unpacked once; its classes (and bundled jars) go to the class path that its scope
# needs.
for aar in "$aars"/main/*.aar "$aars"/test/*.aar; do
    [ -d "${aar%.aar}" ] || unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "${aar%.aar}" || true
done
for scope in main test; do
    out=$target/classes
    [ "$scope" = test ] && out=$target/test-classes
    for jar in "$aars/$scope"/*/classes.jar "$aars/$scope"/*/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
done

# The manifests name the packages that get an R class of their own.
package_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
res_args=()
packages=()
for dir in "$aars"/main/*/; do
    [ -f "$dir/AndroidManifest.xml" ] || continue
    packages+=("$(package_of "$dir/AndroidManifest.xml")")
    if [ -d "$dir/res" ]; then
        # This aapt rejects <id name="x"/> in values files.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec \
            sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$dir/res")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")

[ -d "$base/src/main/res" ] && res_args=(-S "$base/src/main/res" "${res_args[@]}")
# The example app's resources (its Cordova config.xml) and assets go into the same APK, which is
# where Robolectric reads them from.
res_args+=(-S "$base/example/res" -A "$base/example/assets")
aapt package -f -m --auto-add-overlay \
    -J "$gen" -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
    --extra-packages "$extra" -I "$framework" -F "$target/resources.apk"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.belsavik.talrovo.sdk
PROPS
