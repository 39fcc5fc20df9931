-- TimerExample.lua: a timer every 2 seconds, stopped after 5 ticks, and a scheduler each minute.
local count = 0
local timer
timer = device:timer(function()
  count = count + 1
  device:toast("定时器第 " .. count .. " 次")
  if count >= 5 then
    device:cancelTimer(timer)
  end
end, 1, 2)
local scheduler = device:scheduler(function()
  device:toast("每分钟一次: " .. os.date("%H:%M"))
end, "* * * * *")
