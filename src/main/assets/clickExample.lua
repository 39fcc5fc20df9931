-- clickExample.lua: reads the screen and runs a root command.
-- Captures the screen, reads the colour of one point, and shows it.
if device:screenCap("screen.png") then
  local color = device:getImageColor("screen.png", 10, 10)
  device:toast(string.format("(10,10) 的颜色: %06X", bit32.band(color, 0xFFFFFF)))
end
-- A root command, e.g. a tap at (100, 200) with "input tap 100 200".
local result = device:execCommand("input tap 100 200")
device:toast("执行结果: " .. result.exitCode)
device:exitLuaScript()
